package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

/**
 * Stores new custom CSS either in the source override or in the global preference.
 */
class GeneralTabCustomCssLambda(
    private val preferences: NovelReaderPreferences,
    private val overrideEnabled: Boolean,
    private val sourceId: Long,
    private val onDismissRequest: () -> Unit,
) : suspend (String) -> Boolean {

    override suspend fun invoke(newValue: String): Boolean {
        // With the override on, only this source's CSS changes and the global value stays as it
        // was.
        if (overrideEnabled) {
            preferences.updateSourceOverride(sourceId) { it.copy(customCSS = newValue) }
        } else {
            preferences.customCSS().set(newValue)
        }
        // Always true, whichever store took the value.
        return true
    }
}
