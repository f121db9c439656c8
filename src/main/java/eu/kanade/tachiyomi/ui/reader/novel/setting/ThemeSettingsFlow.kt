/*
 * Merges twelve theme preference flows into one ThemeSettings stream, rebuilding it from the
 * latest values whenever any flow emits.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Combines the theme preference flows (in constructor order) into ThemeSettings.
class ThemeSettingsFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<NovelReaderPreferences.ThemeSettings> {
    /**
     * Generics are erased, so the List cast checks only that the value is a List; wrong element
     * types surface later.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<NovelReaderPreferences.ThemeSettings>) {
        combine(*flows) {
            // Enum slots fall back to SYSTEM, PAPER_GRAIN, THEME and PRESET on null or a
            // mismatched type; other slots throw.
            NovelReaderPreferences.ThemeSettings(
                it[0] as? NovelReaderTheme ?: NovelReaderTheme.SYSTEM,
                it[1] as String,
                it[2] as String,
                it[3] as? NovelReaderBackgroundTexture
                    ?: NovelReaderBackgroundTexture.PAPER_GRAIN,
                it[4] as Int,
                it[5] as? NovelReaderAppearanceMode
                    ?: NovelReaderAppearanceMode.THEME,
                it[6] as? NovelReaderBackgroundSource
                    ?: NovelReaderBackgroundSource.PRESET,
                it[7] as String,
                it[8] as String,
                it[9] as String,
                it[10] as Boolean,
                it[11] as List<NovelReaderColorTheme>,
            )
        }.collect(collector)
    }
}
