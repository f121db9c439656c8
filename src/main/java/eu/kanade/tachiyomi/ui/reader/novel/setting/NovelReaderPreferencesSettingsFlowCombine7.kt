/*
 * Exposes an array of preference flows as one Flow of TtsSettings: collecting it combines the
 * flows and, for every combined update, builds TtsSettings from the latest values by position and
 * emits them downstream.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class NovelReaderPreferencesSettingsFlowCombine7(
    private val flows: Array<out Flow<*>>,
) : Flow<NovelReaderPreferences.TtsSettings> {
    override suspend fun collect(collector: FlowCollector<NovelReaderPreferences.TtsSettings>) {
        // Needs at least 14 values in constructor order; only index 6 tolerates a null or mistyped
        // value, falling back to NovelTtsHighlightMode.AUTO, while any other mismatch throws
        // during collect.
        combine(flows = *flows, transform = { values ->
            val typedValues = values as Array<Any?>
            val settings = NovelReaderPreferences.TtsSettings(
                typedValues[0] as Boolean,
                typedValues[1] as String,
                typedValues[2] as String,
                typedValues[3] as String,
                typedValues[4] as Float,
                typedValues[5] as Float,
                typedValues[6] as? NovelTtsHighlightMode ?: NovelTtsHighlightMode.AUTO,
                typedValues[7] as Boolean,
                typedValues[8] as Boolean,
                typedValues[9] as Boolean,
                typedValues[10] as Boolean,
                typedValues[11] as Boolean,
                typedValues[12] as Boolean,
                typedValues[13] as Boolean,
            )
            collector.emit(settings)
        }).collect()
    }
}
