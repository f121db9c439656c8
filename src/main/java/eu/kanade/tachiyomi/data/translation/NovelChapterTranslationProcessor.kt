/*
 * Translates a chapter's text blocks through whichever AI provider the reader settings select.
 * translateBlocks first takes blocks from the shared segment cache, splits the rest into chunks of
 * geminiBatchSize and starts one ChunkTranslationLambda per chunk. All chunks share one semaphore
 * with geminiConcurrency permits, one mutex, one completed-chunk counter and the result map.
 * requestTranslationBatch makes a single provider request: Gemini goes through its own service,
 * and the OpenAI-style providers go through openAiTarget. recoverIncompleteChunk uses
 * requestTranslationBatch to ask again for the segments an answer left out.
 */
package eu.kanade.tachiyomi.data.translation

import android.app.Application
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.AiTranslationRequest
import eu.kanade.tachiyomi.ui.reader.novel.translation.BaseOpenAiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.DeepSeekTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPrivateBridge
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptResolver
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationParams
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.MistralTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationPromptFamily
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationPrompts
import eu.kanade.tachiyomi.ui.reader.novel.translation.NvidiaTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OllamaCloudTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.OpenRouterTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.normalizeNvidiaBaseUrl
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.Semaphore
import java.util.concurrent.ConcurrentHashMap
import eu.kanade.tachiyomi.ui.reader.novel.translation.translationModel
import kotlin.jvm.internal.Ref

/**
 * Translates a chapter's text blocks with the AI provider the settings select: blocks go in
 * chunks of the batch size, up to the concurrency at once; segments a chunk's answer lacks are
 * asked for again once.
 */
class NovelChapterTranslationProcessor(
    private val application: Application,
    private val geminiService: GeminiTranslationService,
    private val openRouterService: OpenRouterTranslationService,
    private val deepSeekService: DeepSeekTranslationService,
    private val mistralService: MistralTranslationService,
    private val nvidiaService: NvidiaTranslationService,
    private val ollamaCloudService: OllamaCloudTranslationService,
) {

    /**
     * This is built on first use. Only OpenRouter, NVIDIA and Ollama Cloud take their system
     * prompt from it, because DeepSeek and Mistral bring their own resolvers.
     */
    private val genericPromptResolver by lazy { GeminiPromptResolver(application) }

    /**
     * Returns translations by block index. Blocks found in the segment cache (unless disabled) are
     * not sent again.
     */
    suspend fun translateBlocks(
        blocks: List<String>,
        settings: NovelReaderSettings,
        onProgress: ((Int) -> Unit)? = null,
        onLog: ((String) -> Unit)? = null,
    ): Map<Int, String> {
        // The target language is read once, so the cache keys and every chunk use the same value.
        val targetLang = settings.geminiTargetLang
        // The map is filled here by cache hits and is also handed to every chunk, so entries may
        // arrive out of index order.
        val translated = LinkedHashMap<Int, String>()
        val toSend = mutableListOf<Pair<Int, String>>()
        // Blank blocks are neither looked up nor sent, so their indices are absent from the
        // result. Example: with blocks ["A", " ", "B"] and "B" cached, entry 2 goes into
        // translated and only (0, "A") is sent.
        blocks.forEachIndexed { index, text ->
            if (text.isBlank()) return@forEachIndexed
            // The cache key is only the exact source text and the target language. A change of
            // provider, model or prompt still hits an earlier translation unless
            // geminiDisableCache is set.
            val cached = if (settings.geminiDisableCache) null else segmentTranslationCache[text to targetLang]
            if (cached != null) translated[index] = cached else toSend += index to text
        }
        // When nothing is left to send, progress goes straight to 100. The cache hits are already
        // in index order, because they were added while walking the blocks.
        if (toSend.isEmpty()) {
            onProgress?.invoke(100)
            return translated
        }
        // coerceAtLeast(1) keeps a zero or negative batch size from making chunked throw. Example:
        // 45 segments with batch size 20 give chunks of 20, 20 and 5.
        val chunks = toSend.chunked(settings.geminiBatchSize.coerceAtLeast(1))
        onLog?.invoke("[${settings.translationProvider}] ${toSend.size} segments in ${chunks.size} chunks")
        // A Semaphore needs at least one permit, so a concurrency below 1 is raised to 1.
        val semaphore = Semaphore(settings.geminiConcurrency.coerceAtLeast(1))
        val updateMutex = Mutex()
        // This is a plain, non-atomic Int holder that every chunk gets together with updateMutex.
        val completedChunks = Ref.IntRef()
        // coroutineScope waits for every chunk. If one chunk throws, the others are cancelled and
        // the exception leaves translateBlocks.
        coroutineScope {
            chunks.mapIndexed { chunkIndex, chunk ->
                async {
                    // Each chunk gets its own index and the whole chunk list along with the shared
                    // semaphore, mutex, counter and result map.
                    ChunkTranslationLambda(
                        semaphore = semaphore,
                        onLog = onLog,
                        chunkIndex = chunkIndex,
                        chunks = chunks,
                        processor = this@NovelChapterTranslationProcessor,
                        chunk = chunk,
                        settings = settings,
                        strictOnNull = !settings.geminiRelaxedMode,
                        updateMutex = updateMutex,
                        completedChunks = completedChunks,
                        onProgress = onProgress,
                        translated = translated,
                        targetLang = targetLang,
                    ).invoke(this)
                }
            }.awaitAll()
        }
        // The result is sorted by block index, because chunks can finish in any order.
        return translated.toSortedMap()
    }

    /**
     * One request to the selected provider. Returns one entry per text (null where missing), or
     * null when the provider answered nothing.
     */
    suspend fun requestTranslationBatch(
        texts: List<String>,
        settings: NovelReaderSettings,
        onLog: ((String) -> Unit)?,
    ): List<String?>? {
        // The prompt family is derived from the target language, and only the OpenAI-style branch
        // uses it.
        val family = NovelTranslationPromptFamily.forTargetLanguage(settings.geminiTargetLang)
        return when (val provider = settings.translationProvider) {
            // Gemini takes its sampling settings directly, including topK and budgetTokens, which
            // the OpenAI-style request does not carry.
            NovelTranslationProvider.GEMINI -> geminiService.translateBatch(
                texts,
                GeminiTranslationParams(
                    apiKey = settings.geminiApiKey,
                    model = settings.geminiModel,
                    sourceLang = settings.geminiSourceLang,
                    targetLang = settings.geminiTargetLang,
                    promptMode = settings.geminiPromptMode,
                    stylePreset = settings.geminiStylePreset,
                    promptModifiers = promptModifiers(settings),
                    temperature = settings.geminiTemperature,
                    topP = settings.geminiTopP,
                    topK = settings.geminiTopK,
                    budgetTokens = settings.geminiBudgetTokens,
                ),
                onLog,
            )
            // The closed Gemini-private module is not part of this build: without its bridge the
            // provider cannot run.
            NovelTranslationProvider.GEMINI_PRIVATE -> {
                // Every path through this branch throws IllegalStateException: either a check
                // fails with its own message, or the throw below runs.
                check(GeminiPrivateBridge.isInstalled()) { "Gemini private provider is not installed" }
                check(settings.geminiPrivateUnlocked || GeminiPrivateBridge.isUnlocked()) { "Gemini private provider is locked" }
                throw IllegalStateException("Gemini private provider is handled by its own module")
            }
            else -> {
                // The destructuring uses the data class's component order: service, baseUrl,
                // apiKey, model.
                val (service, baseUrl, apiKey, model) = openAiTarget(provider, settings)
                // The base prompt depends on the service type, and the shared resolver is the
                // fallback.
                val basePrompt = when (service) {
                    is DeepSeekTranslationService -> service.systemPromptResolver(settings.geminiPromptMode, family)
                    is MistralTranslationService -> service.systemPromptResolver(settings.geminiPromptMode, family)
                    else -> genericPromptResolver.resolveSystemPrompt(settings.geminiPromptMode, family)
                }
                // The resolved base prompt is combined with the style preset, the prompt family
                // and the trimmed modifiers into the system prompt.
                service.translateBatch(
                    texts,
                    AiTranslationRequest(
                        baseUrl = baseUrl,
                        apiKey = apiKey,
                        model = model,
                        systemPrompt = NovelTranslationPrompts.buildSystemPrompt(
                            basePrompt,
                            settings.geminiStylePreset,
                            family,
                            promptModifiers(settings),
                        ),
                        sourceLang = settings.geminiSourceLang,
                        targetLang = settings.geminiTargetLang,
                        temperature = settings.geminiTemperature,
                        topP = settings.geminiTopP,
                    ),
                    onLog,
                )
            }
        }
    }

    /**
     * Fills the segments a chunk's answer lacks by asking for just those once more. A null answer
     * stays null.
     */
    suspend fun recoverIncompleteChunk(
        provider: NovelTranslationProvider,
        chunkEntries: List<Pair<Int, String>>,
        translations: List<String?>?,
        settings: NovelReaderSettings,
        onLog: ((String) -> Unit)?,
    ): List<String?>? {
        // A null answer is returned as it is, without a retry.
        if (translations == null) return null
        // The merged list always has one slot per chunk entry. A short answer leaves the trailing
        // slots null, extra answers are ignored, and blank strings count as missing.
        val merged = MutableList(chunkEntries.size) { translations.getOrNull(it)?.takeIf(String::isNotBlank) }
        val missing = merged.indices.filter { merged[it] == null }
        // There is no retry when nothing is missing or when everything is; in the second case the
        // all-null list comes back. Example: 10 entries with 3 blank answers ask again for just
        // those 3 texts.
        if (missing.isEmpty() || missing.size == chunkEntries.size) return merged
        onLog?.invoke("[$provider] ${missing.size}/${chunkEntries.size} segments missing, asking again")
        // The retry uses the same settings, so it goes to the same provider. Its positions line up
        // with missing, not with the chunk.
        val retried = requestTranslationBatch(missing.map { chunkEntries[it].second }, settings, onLog)
        // Only non-blank retry answers are written back, and everything else stays null.
        missing.forEachIndexed { position, index ->
            retried?.getOrNull(position)?.takeIf(String::isNotBlank)?.let { merged[index] = it }
        }
        return merged
    }

    /**
     * Both modifier settings are trimmed, empty ones are dropped and the rest are joined by
     * newlines. When both are empty, the result is an empty string.
     */
    private fun promptModifiers(settings: NovelReaderSettings): String =
        listOf(settings.geminiPromptModifiers, settings.geminiCustomPromptModifier)
            .map(String::trim)
            .filter(String::isNotEmpty)
            .joinToString("\n")

    /**
     * openAiTarget returns this, so requestTranslationBatch can unpack service, URL, key and model
     * in one line.
     */
    private data class OpenAiTarget(
        val service: BaseOpenAiTranslationService,
        val baseUrl: String,
        val apiKey: String,
        val model: String,
    )

    /**
     * Each OpenAI-style provider maps to its service and its own settings, and the NVIDIA base URL
     * is normalized first. Any other provider, including GEMINI, throws.
     */
    private fun openAiTarget(provider: NovelTranslationProvider, settings: NovelReaderSettings): OpenAiTarget =
        when (provider) {
            NovelTranslationProvider.OPENROUTER ->
                OpenAiTarget(openRouterService, settings.openRouterBaseUrl, settings.openRouterApiKey, settings.openRouterModel)
            NovelTranslationProvider.DEEPSEEK ->
                OpenAiTarget(deepSeekService, settings.deepSeekBaseUrl, settings.deepSeekApiKey, settings.deepSeekModel)
            NovelTranslationProvider.MISTRAL ->
                OpenAiTarget(mistralService, settings.mistralBaseUrl, settings.mistralApiKey, settings.mistralModel)
            NovelTranslationProvider.NVIDIA ->
                OpenAiTarget(nvidiaService, normalizeNvidiaBaseUrl(settings.nvidiaBaseUrl), settings.nvidiaApiKey, settings.nvidiaModel)
            NovelTranslationProvider.OLLAMA_CLOUD ->
                OpenAiTarget(ollamaCloudService, settings.ollamaCloudBaseUrl, settings.ollamaCloudApiKey, settings.ollamaCloudModel)
            else -> error("$provider is not an OpenAI-style provider")
        }

    /**
     * The cache lives in the companion object, so all processor instances share it for the life of
     * the process. Because it is a ConcurrentHashMap, concurrent coroutines can read and write it
     * without a lock.
     */
    companion object {
        /** Translations of single segments, keyed by (source text, target language). */
        val segmentTranslationCache: MutableMap<Pair<String, String>, String> = ConcurrentHashMap()
    }
}

/** The settings a queued batch records. */
fun NovelReaderSettings.toTranslationQueueProfileSnapshot(): JsonProfileSnapshot =
    JsonProfileSnapshot(
        provider = translationProvider.name,
        model = translationModel(),
        sourceLang = geminiSourceLang,
        targetLang = geminiTargetLang,
        promptMode = geminiPromptMode.name,
        stylePreset = geminiStylePreset.name,
    )
