/*
 * Refreshes the Ollama Cloud model ids from the configured base URL and key, then hands control to
 * updateContent once they are stored.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog

internal suspend fun NovelReaderScreenModel.refreshOllamaCloudModels(settings: NovelReaderSettings) {
    val models = runCatching {
        ollamaCloudModelsService.fetchModels(
            baseUrl = settings.ollamaCloudBaseUrl,
            apiKey = settings.ollamaCloudApiKey,
        )
    }.onFailure { error ->
        addAiTranslationLog("? Ollama Cloud models load failed: ${formatAiTranslationThrowableForLog(error)}")
    }.getOrDefault(emptyList())

    // The list and the cleared flag are written whether the fetch worked or not; a failed fetch
    // leaves an empty list.
    ollamaCloudModelIds = models
    isOllamaCloudModelsLoading = false

    val currentState = mutableState.value
    val successState = currentState as? NovelReaderScreenModel.State.Success
    // Prefer the settings of the loaded content over the ones passed in
    updateContent(successState?.readerSettings ?: settings)
}
