package eu.kanade.tachiyomi.data.suggestions

import java.io.Serializable

/**
 * Identifies an entry in a source by source id and URL.
 */
data class NativeSourceTarget(
    val sourceId: Long,
    val url: String
) : Serializable
