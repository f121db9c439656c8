/*
 * Wraps the reading settings tab in an invokable object that holds its settings, source id,
 * override flag and preferences, then renders ReadingTab with them.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composable
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

class ReadingTabContent(
    private val settings: NovelReaderSettings,
    private val sourceId: Long,
    private val sourceOverride: Boolean,
    private val preferences: NovelReaderPreferences,
) {
    @Composable
    operator fun invoke() {
        ReadingTab(settings, sourceId, sourceOverride, preferences)
    }
}
