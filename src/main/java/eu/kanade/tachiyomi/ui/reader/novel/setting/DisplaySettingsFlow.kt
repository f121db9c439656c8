/*
 * Merges eighteen preference flows into one DisplaySettings stream, rebuilding the whole object
 * whenever any source flow emits.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

// Combines the display preference flows (in constructor order) into DisplaySettings.
class DisplaySettingsFlow(
    private val flows: Array<Flow<Any?>>,
) : Flow<NovelReaderPreferences.DisplaySettings> {
    /**
     * Each collect starts its own combine, which waits until every flow has emitted once.
     */
    override suspend fun collect(collector: FlowCollector<NovelReaderPreferences.DisplaySettings>) {
        combine(*flows) {
            // Index i reads flow i, so fewer than eighteen flows fails; hard casts throw on null
            // or a wrong type, while alignment and preset fall back to SOURCE and CUSTOM.
            NovelReaderPreferences.DisplaySettings(
                it[0] as Int,
                it[1] as Float,
                it[2] as Int,
                it[3] as? TextAlign ?: TextAlign.SOURCE,
                it[4] as Int,
                it[5] as Boolean,
                it[6] as Boolean,
                it[7] as String,
                it[8] as Boolean,
                it[9] as Boolean,
                it[10] as Boolean,
                it[11] as String,
                it[12] as Float,
                it[13] as Float,
                it[14] as Float,
                it[15] as Boolean,
                it[16] as Float,
                it[17] as? NovelReaderTypographyPreset
                    ?: NovelReaderTypographyPreset.CUSTOM,
            )
        }.collect(collector)
    }
}
