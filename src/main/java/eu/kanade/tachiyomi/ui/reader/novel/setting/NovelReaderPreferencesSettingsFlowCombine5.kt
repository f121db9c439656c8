/*
 * Adapts an array of preference flows into one Flow of AdvancedSettings: each collect combines the
 * flows and passes every combined value array, with the collector, to advancedSettingsTransform.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class NovelReaderPreferencesSettingsFlowCombine5(
    private val flows: Array<out Flow<*>>,
) : Flow<NovelReaderPreferences.AdvancedSettings> {
    override suspend fun collect(collector: FlowCollector<NovelReaderPreferences.AdvancedSettings>) {
        combine(flows = *flows, transform = { values ->
            advancedSettingsTransform(collector, values)
        }).collect()
    }
}
