/*
 * Describes one recommended entry in a home hub section, with an optional cover and subtitle, and
 * progress as a numerator over a denominator, both defaulting to zero.
 */
package eu.kanade.tachiyomi.ui.home

import tachiyomi.domain.entries.EntryCover

data class HomeHubRecommendation(
    val entryId: Long,
    val title: String,
    val coverData: EntryCover?,
    val subtitle: String? = null,
    val section: HomeHubSection,
    val progressNumerator: Long = 0L,
    val progressDenominator: Long = 0L,
)
