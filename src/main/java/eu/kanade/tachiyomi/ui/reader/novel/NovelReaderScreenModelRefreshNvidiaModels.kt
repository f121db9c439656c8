/*
 * Loads the NVIDIA model ids, records them and the finished loading state on the screen model, and
 * redraws the content with the current settings.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog
import eu.kanade.tachiyomi.ui.reader.novel.translation.normalizeNvidiaBaseUrl

internal suspend fun NovelReaderScreenModel.refreshNvidiaModels(settings: NovelReaderSettings) {
    val models = runCatching {
        // The base URL is normalized before the call and an empty map goes as the third argument;
        // a failure is logged and yields an empty list.
        nvidiaModelsService.fetchModelIds(
            normalizeNvidiaBaseUrl(settings.nvidiaBaseUrl),
            settings.nvidiaApiKey,
            emptyMap(),
        )
    }.onFailure { error ->
        addAiTranslationLog("? NVIDIA models load failed: ${formatAiTranslationThrowableForLog(error)}")
    }.getOrDefault(emptyList())

    nvidiaModelIds = models
    isNvidiaModelsLoading = false

    val currentState = mutableState.value
    val successState = currentState as? NovelReaderScreenModel.State.Success
    // Prefer the settings of the loaded content over the ones passed in
    updateContent(successState?.readerSettings ?: settings)
}
