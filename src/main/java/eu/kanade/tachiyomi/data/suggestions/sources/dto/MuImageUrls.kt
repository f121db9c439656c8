/*
 * Holds decoded image links for original and thumb; either one may be absent from the input and
 * then stays null.
 */
package eu.kanade.tachiyomi.data.suggestions.sources.dto

import kotlinx.serialization.Serializable

@Serializable
internal data class MuImageUrls(
    val original: String? = null,
    val thumb: String? = null,
)
