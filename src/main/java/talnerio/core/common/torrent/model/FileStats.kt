/*
 * Serializable record of one file's path, byte length and optional id.
 */
package talnerio.core.common.torrent.model

import kotlinx.serialization.Serializable

/**
 * Decoding accepts input without an id, which then stays null.
 */
@Serializable
data class FileStats(
    val id: Int? = null,
    val path: String,
    val length: Long,
)
