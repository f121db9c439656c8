/*
 * Serves as a combine transform. It reads seven positional values and casts them eagerly:
 * positions 0, 1, 4 and 6 as String, and 2, 3 and 5 as Boolean. A null or mistyped value throws
 * ClassCastException instead of falling back to a default.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.FlowCollector

/**
 * Builds [NovelReaderPreferences.AdvancedSettings] from the latest combined preference values and emits it.
 */
class AdvancedSettingsTransform :
    suspend (FlowCollector<NovelReaderPreferences.AdvancedSettings>, Array<Any?>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<NovelReaderPreferences.AdvancedSettings>,
        values: Array<Any?>,
    ) {
        val settings = NovelReaderPreferences.AdvancedSettings(
            values[0] as String,
            values[1] as String,
            values[2] as Boolean,
            values[3] as Boolean,
            values[4] as String,
            values[5] as Boolean,
            values[6] as String,
        )
        // Emits into the collector it is handed, so the caller chooses the downstream.
        collector.emit(settings)
    }
}
