/*
 * Translates one chunk of (index, text) pairs as a suspend lambda, with a shared semaphore
 * limiting how many chunks run at once. It asks the processor for a batch translation and then
 * lets it recover an incomplete result. A null result either throws or is logged as a skip.
 * Otherwise each translation goes into the shared map and the segment cache, and the completed
 * counter and progress are updated under updateMutex.
 */
package eu.kanade.tachiyomi.data.translation

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref

// Translates one chunk while holding a semaphore permit, then merges the results under the update mutex.
internal class ChunkTranslationLambda(
    private val semaphore: Semaphore,
    private val onLog: ((String) -> Unit)?,
    private val chunkIndex: Int,
    private val chunks: List<*>,
    private val processor: NovelChapterTranslationProcessor,
    private val chunk: List<Pair<Int, String>>,
    private val settings: NovelReaderSettings,
    private val strictOnNull: Boolean,
    private val updateMutex: Mutex,
    private val completedChunks: Ref.IntRef,
    private val onProgress: ((Int) -> Unit)?,
    private val translated: MutableMap<Int, String>,
    private val targetLang: String,
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        // The permit is taken before the try block, so the release in finally runs only after a
        // successful acquire, and it still runs if the request throws or is cancelled.
        semaphore.acquire()
        return try {
            onLog?.invoke(
                "Requesting chunk ${chunkIndex + 1}/${chunks.size}",
            )
            val translations = processor.requestTranslationBatch(
                texts = chunk.map { it.second }, settings = settings, onLog = onLog,
            )
            val recovered = processor.recoverIncompleteChunk(
                provider = settings.translationProvider,
                chunkEntries = chunk,
                translations = translations,
                settings = settings,
                onLog = onLog,
            )
            // A null recovery result fails the chunk when strictOnNull is set; otherwise it is
            // only logged, and the chunk still counts as completed below.
            if (recovered == null && strictOnNull) {
                throw IllegalStateException(
                    "${settings.translationProvider} returned an empty response for chunk ${chunkIndex + 1}",
                )
            }
            if (recovered == null) {
                onLog?.invoke(
                    "[${settings.translationProvider}] Chunk ${chunkIndex + 1}/${chunks.size} returned empty response (skipped)",
                )
            }
            updateMutex.withLock {
                recovered?.forEachIndexed { chunkIdx, translatedText ->
                    val sourceEntry = chunk.getOrNull(chunkIdx)
                    // Results are matched to source entries by position; extra results and blank
                    // ones are dropped, so any existing entry for that index stays unchanged.
                    if (sourceEntry != null && !translatedText.isNullOrBlank()) {
                        translated[sourceEntry.first] = translatedText
                        NovelChapterTranslationProcessor.segmentTranslationCache[sourceEntry.second to targetLang] =
                            translatedText
                    }
                }
                completedChunks.element += 1
                // For example, 2 of 3 chunks done gives 66.67, which is reported as 66.
                onProgress?.invoke(
                    ((completedChunks.element.toFloat() / chunks.size) * 100f).toInt().coerceIn(0, 100),
                )
            }
        } finally {
            semaphore.release()
        }
    }
}
