package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState

// Accepts the change while this section is enabled or another section stays visible.
internal class AnimeOrMangaSectionVisible(
    private val showAnimeSection: MutableState<Boolean>,
    private val showMangaSection: MutableState<Boolean>,
) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(enabled: Boolean): Boolean = with(SettingsAppearanceScreen) {
        // This is false only when enabled is false and both other flags are false, so one section
        // always remains.
        enabled || showAnimeSection.value || showMangaSection.value
    }
}
