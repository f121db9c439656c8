/*
 * Fetches the Mistral model list with the configured base URL and key, stores it on the screen
 * model, clears the loading flag and then redraws the content.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog

internal suspend fun NovelReaderScreenModel.refreshMistralModels(settings: NovelReaderSettings) {
    // Any failure is logged and turns into an empty list, so the stored ids are replaced rather
    // than kept.
    val models = runCatching {
        mistralModelsService.fetchModels(
            baseUrl = settings.mistralBaseUrl,
            apiKey = settings.mistralApiKey,
        )
    }.onFailure { error ->
        addAiTranslationLog("? Mistral models load failed: ${formatAiTranslationThrowableForLog(error)}")
    }.getOrDefault(emptyList())

    mistralModelIds = models
    isMistralModelsLoading = false

    val currentState = mutableState.value
    val successState = currentState as? NovelReaderScreenModel.State.Success
    // Prefer the settings of the loaded content over the ones passed in
    updateContent(successState?.readerSettings ?: settings)
}
