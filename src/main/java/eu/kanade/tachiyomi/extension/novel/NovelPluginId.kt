/*
 * Derives a stable, non-negative Long source id from a plugin id string: the first eight bytes of
 * its UTF-8 SHA-256, read big-endian, with the sign bit cleared.
 */
package eu.kanade.tachiyomi.extension.novel

import java.nio.ByteBuffer
import java.security.MessageDigest

internal object NovelPluginId {
    @JvmStatic
    fun toSourceId(id: String): Long {
        val hash = MessageDigest.getInstance("SHA-256")
            .digest(id.toByteArray(Charsets.UTF_8))
        val value = ByteBuffer.wrap(hash).long and Long.MAX_VALUE
        return value
    }
}
