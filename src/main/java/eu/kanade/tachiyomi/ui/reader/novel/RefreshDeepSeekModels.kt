/*
 * Reloads DeepSeek model ids from the configured endpoint, logs any failure and falls back to an
 * empty list, then clears the loading flag and refreshes content.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog

internal suspend fun NovelReaderScreenModel.refreshDeepSeekModels(settings: NovelReaderSettings) {
    val ids = runCatching {
        deepSeekModelsService.fetchModels(
            baseUrl = settings.deepSeekBaseUrl,
            apiKey = settings.deepSeekApiKey,
        )
    }.onFailure { e ->
        addAiTranslationLog("? DeepSeek models load failed: ${e.formatAiTranslationThrowableForLog()}")
    }.getOrDefault(emptyList())
    deepSeekModelIds = ids
    isDeepSeekModelsLoading = false
    // Uses the current Success state's settings, falling back to the passed settings in any other
    // state.
    val successState = mutableState.value as? NovelReaderScreenModel.State.Success
    updateContent(
        successState?.readerSettings ?: settings,
    )
}
