/*
 * Holds everything the home hub draws as one immutable value.
 */
package eu.kanade.tachiyomi.ui.home

import dev.icerock.moko.resources.StringResource
import tachiyomi.i18n.aniyomi.AYMR

/**
 * The defaults describe an empty hub that is still loading, with the welcome greeting not yet
 * ready. Only userName and userAvatar must be passed.
 */
data class HomeHubUiState(
    val hero: HomeHubHero? = null,
    val history: List<AuroraResume> = emptyList(),
    val recommendations: List<AuroraRecommendationTile> = emptyList(),
    val userName: String,
    val userAvatar: String,
    val greeting: StringResource = AYMR.strings.aurora_welcome_back,
    val greetingReady: Boolean = false,
    val isLoading: Boolean = true,
    val showWelcome: Boolean = true,
    val showFilteredEmpty: Boolean = false,
)
