package eu.kanade.tachiyomi.ui.home

import kotlinx.serialization.Serializable

/**
 * Serializable snapshot of the home screen state.
 */
@Serializable
data class CachedHomeState(
    val hero: CachedHeroItem? = null,
    val history: List<CachedHeroItem> = emptyList(),
    val recommendations: List<CachedHeroItem> = emptyList(),
    val userName: String = "",
    val userAvatar: String = "",
    val isInitialized: Boolean = false,
) {
    /** True when there is no hero, history or recommendations. */
    fun isEmpty(): Boolean = hero == null && history.isEmpty() && recommendations.isEmpty()
}
