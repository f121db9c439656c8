/*
 * Loads the registry's engine list into the TTS UI state and refreshes it, then initialises the
 * TTS runtime, so the engine list is published before runtime setup begins.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.CoroutineScope

class NovelReaderScreenModelTtsInitializer(
    private val screenModel: NovelReaderScreenModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Fall back to no engines when the registry cannot be queried
        val engines = runCatching { screenModel.ttsEngineRegistry.listEngines() }.getOrElse { emptyList() }
        screenModel.ttsUiState = screenModel.ttsUiState.copy(availableEngines = engines)
        screenModel.refreshTtsUiState()
        screenModel.initializeTtsRuntime()
    }
}
