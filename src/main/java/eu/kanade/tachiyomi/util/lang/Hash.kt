package eu.kanade.tachiyomi.util.lang

import java.security.MessageDigest

object Hash {
    /** The SHA-256 of [text] (UTF-8) in lower-case hex. */
    fun sha256(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
