/*
 * Translates one prefetched chunk while holding a semaphore permit. Each non-blank result goes
 * into the shared map under its index in the whole text.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

private suspend fun NovelReaderScreenModel.requestPrefetchChunk(
    semaphore: Semaphore,
    chunk: List<String?>,
    settings: NovelReaderSettings,
    chunkIndex: Int,
    chunkSize: Int,
    translated: LinkedHashMap<Int, String>,
) {
    semaphore.withPermit {
        val fallbackTranslations = requestTranslationBatch(
            chunk,
            settings,
            ::acquireNvidiaConnectionSlot,
        ) ?: run {
            if (settings.geminiRelaxedMode) {
                emptyList()
            } else {
                error(
                    "${settings.translationProvider} returned empty response for prefetched chunk ${chunkIndex + 1}",
                )
            }
        }
        fallbackTranslations.forEachIndexed { localIndex, translation ->
            if (translation.isNullOrBlank()) return@forEachIndexed
            // For example, with chunkSize 20, item 3 of chunk 2 is stored under key 43.
            translated[(chunkIndex * chunkSize) + localIndex] = translation
        }
    }
}
