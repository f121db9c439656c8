package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences

/**
 * Stores new custom JS either in the source override or in the global preference.
 */
class GeneralTabCustomJsLambda(
    private val preferences: NovelReaderPreferences,
    private val overrideEnabled: Boolean,
    private val sourceId: Long,
    private val onDismissRequest: () -> Unit,
) : suspend (String) -> Boolean {

    override suspend fun invoke(newValue: String): Boolean {
        // With the override on, only this source's JS changes and the global value stays as it
        // was.
        if (overrideEnabled) {
            preferences.updateSourceOverride(sourceId) { it.copy(customJS = newValue) }
        } else {
            preferences.customJS().set(newValue)
        }
        // Always true, whichever store took the value.
        return true
    }
}
