package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

// Accepts the change while this section is enabled or another section stays visible.
internal class MangaOrNovelSectionVisible(
    private val showMangaSection: MutableState<Boolean>,
    private val showNovelSection: State<Boolean>,
) : suspend (Boolean) -> Boolean {
    override suspend fun invoke(enabled: Boolean): Boolean = with(SettingsAppearanceScreen) {
        // This is false only when enabled is false and both other flags are false, so at least one
        // section stays shown.
        enabled || showMangaSection.value || showNovelSection.value
    }
}
