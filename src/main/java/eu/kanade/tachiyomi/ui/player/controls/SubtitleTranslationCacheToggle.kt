/*
 * Saves the subtitle-translation cache switch to the preference store first, then mirrors the new
 * value into the view model's translation UI state.
 */
package eu.kanade.tachiyomi.ui.player.controls

import eu.kanade.tachiyomi.ui.player.PlayerViewModel
import eu.kanade.tachiyomi.ui.player.subtitle.translation.PlayerSubtitleTranslationUiState
import kotlinx.coroutines.flow.update

internal class SubtitleTranslationCacheToggle(
    private val receiver: PlayerViewModel,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        receiver.subtitlePreferences.preferenceStore.getBoolean("pref_subtitle_translation_cache_enabled", true).set(enabled)
        receiver._subtitleTranslationUiState.update {
            // While a translation is running, the state is returned unchanged. cacheEnabled can
            // therefore differ from the stored preference until a later update writes it.
            if (it.isTranslating) {
                it
            } else {
                it.copy(cacheEnabled = enabled)
            }
        }
    }
}
