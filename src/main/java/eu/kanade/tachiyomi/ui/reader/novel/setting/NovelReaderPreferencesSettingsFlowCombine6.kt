/*
 * Turns an array of preference flows into one Flow of GeminiSettings. Collecting it combines all
 * the flows; once each has emitted, every new value from any of them rebuilds the settings from
 * the latest values, read by position, and emits them to the collector. The flows must be in the
 * same order as the constructor's arguments.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine

class NovelReaderPreferencesSettingsFlowCombine6(
    private val flows: Array<out Flow<*>>,
) : Flow<NovelReaderPreferences.GeminiSettings> {
    /**
     * The suppression covers the cast of the combined values to Array<Any?> and of index 15 to
     * List<String>, whose element type cannot be checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<NovelReaderPreferences.GeminiSettings>) {
        // Casts are strict except at 14, 17 and 23, where a null or mistyped value falls back to
        // ADULT_18, PROFESSIONAL or GEMINI; the array must hold at least 43 values (indices 0 to
        // 42) or indexing throws, and a mismatch at any other index throws inside collect.
        combine(flows = *flows, transform = { values ->
            val typedValues = values as Array<Any?>
            val settings = NovelReaderPreferences.GeminiSettings(
                typedValues[0] as Boolean,
                typedValues[1] as String,
                typedValues[2] as String,
                typedValues[3] as Int,
                typedValues[4] as Int,
                typedValues[5] as Boolean,
                typedValues[6] as Boolean,
                typedValues[7] as String,
                typedValues[8] as Int,
                typedValues[9] as Float,
                typedValues[10] as Float,
                typedValues[11] as Int,
                typedValues[12] as String,
                typedValues[13] as String,
                typedValues[14] as? GeminiPromptMode ?: GeminiPromptMode.ADULT_18,
                typedValues[15] as List<String>,
                typedValues[16] as String,
                typedValues[17] as? NovelTranslationStylePreset ?: NovelTranslationStylePreset.PROFESSIONAL,
                typedValues[18] as String,
                typedValues[19] as Boolean,
                typedValues[20] as Boolean,
                typedValues[21] as Boolean,
                typedValues[22] as Boolean,
                typedValues[23] as? NovelTranslationProvider ?: NovelTranslationProvider.GEMINI,
                typedValues[24] as String,
                typedValues[25] as String,
                typedValues[26] as String,
                typedValues[27] as String,
                typedValues[28] as String,
                typedValues[29] as String,
                typedValues[30] as String,
                typedValues[31] as String,
                typedValues[32] as String,
                typedValues[33] as String,
                typedValues[34] as String,
                typedValues[35] as String,
                typedValues[36] as String,
                typedValues[37] as String,
                typedValues[38] as String,
                typedValues[39] as Boolean,
                typedValues[40] as String,
                typedValues[41] as String,
                typedValues[42] as Boolean,
            )
            collector.emit(settings)
        }).collect()
    }
}
