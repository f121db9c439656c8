/*
 * Fetches OpenRouter model ids with the stored base URL and key, saves them with the loading flag
 * off, and refreshes the reader content.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog

internal suspend fun NovelReaderScreenModel.refreshOpenRouterModels(settings: NovelReaderSettings) {
    val models = runCatching {
        openRouterModelsService.fetchModels(
            baseUrl = settings.openRouterBaseUrl,
            apiKey = settings.openRouterApiKey,
        )
    }.onFailure { error ->
        addAiTranslationLog("? OpenRouter models load failed: ${formatAiTranslationThrowableForLog(error)}")
    }.getOrDefault(emptyList())

    openRouterModelIds = models
    isOpenRouterModelsLoading = false

    // When the state is not Success, for example while still loading, the settings argument is
    // passed to updateContent instead.
    val currentState = mutableState.value
    val successState = currentState as? NovelReaderScreenModel.State.Success
    // Prefer the settings of the loaded content over the ones passed in
    updateContent(successState?.readerSettings ?: settings)
}
