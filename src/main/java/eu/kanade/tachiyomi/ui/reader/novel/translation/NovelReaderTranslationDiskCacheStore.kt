package eu.kanade.tachiyomi.ui.reader.novel.translation

import android.app.Application
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/**
 * A chapter's AI translation as stored on disk, with the setup that produced it.
 */
@Serializable
data class NovelReaderTranslationDiskCacheEntry(
    val chapterId: Long,
    val translatedByIndex: Map<Int, String>,
    val provider: String,
    val model: String,
    val sourceLang: String,
    val targetLang: String,
    val promptMode: String,
    val stylePreset: String,
    val createdAt: Long,
)

/**
 * What a cached translation must have been made with to be reused.
 */
data class TranslationCacheRequirements(
    val provider: String,
    val model: String,
    val targetLang: String,
    val promptMode: String,
    val stylePreset: String,
)

/** The model the selected provider uses. */
fun NovelReaderSettings.translationModel(): String = when (translationProvider) {
    NovelTranslationProvider.GEMINI, NovelTranslationProvider.GEMINI_PRIVATE -> geminiModel
    NovelTranslationProvider.OPENROUTER -> openRouterModel
    NovelTranslationProvider.DEEPSEEK -> deepSeekModel
    NovelTranslationProvider.MISTRAL -> mistralModel
    NovelTranslationProvider.NVIDIA -> nvidiaModel
    NovelTranslationProvider.OLLAMA_CLOUD -> ollamaCloudModel
}

fun NovelReaderSettings.toTranslationCacheRequirements(): TranslationCacheRequirements =
    TranslationCacheRequirements(
        provider = translationProvider.name,
        model = translationModel().trim(),
        targetLang = geminiTargetLang.trim(),
        promptMode = geminiPromptMode.name,
        stylePreset = geminiStylePreset.name,
    )

/**
 * AI chapter translations kept as one JSON file per chapter, with an in-memory index built on
 * first use. Callers that touch the cache's files and index together hold [Cache.lock].
 */
object NovelReaderTranslationDiskCacheStore {

    class Cache(val directory: File) {
        val lock = Any()
        val index: MutableMap<Long, NovelReaderTranslationDiskCacheEntry> = HashMap()

        @Volatile
        var indexBuilt: Boolean = false
    }

    private val json = Json { ignoreUnknownKeys = true }

    @Volatile
    private var cache: Cache? = null

    fun getCache(): Cache {
        cache?.let { return it }
        return synchronized(this) {
            cache ?: Cache(File(Injekt.get<Application>().filesDir, "novel_translation_cache")).also { cache = it }
        }
    }

    fun get(chapterId: Long): NovelReaderTranslationDiskCacheEntry? {
        val cache = getCache()
        synchronized(cache.lock) {
            buildIndex(cache)
            return cache.index[chapterId]
        }
    }

    fun put(entry: NovelReaderTranslationDiskCacheEntry) {
        val cache = getCache()
        synchronized(cache.lock) {
            buildIndex(cache)
            cache.directory.mkdirs()
            File(cache.directory, "${entry.chapterId}.json")
                .writeText(json.encodeToString(NovelReaderTranslationDiskCacheEntry.serializer(), entry))
            cache.index[entry.chapterId] = entry
        }
    }

    fun remove(chapterId: Long) {
        val cache = getCache()
        synchronized(cache.lock) {
            File(cache.directory, "$chapterId.json").delete()
            cache.index.remove(chapterId)
        }
    }

    /**
     * True when the chapter has a non-empty translation made with the same provider, model,
     * target language, prompt mode and style.
     */
    fun has(chapterId: Long, requirements: TranslationCacheRequirements): Boolean {
        val entry = get(chapterId) ?: return false
        return entry.translatedByIndex.isNotEmpty() &&
            entry.provider == requirements.provider &&
            entry.model.equals(requirements.model, ignoreCase = true) &&
            entry.targetLang.equals(requirements.targetLang, ignoreCase = true) &&
            entry.promptMode == requirements.promptMode &&
            entry.stylePreset == requirements.stylePreset
    }

    /** Those of [chapterIds] that have a translation into [targetLang]. */
    fun chapterIds(targetLang: String, chapterIds: Collection<Long>): Set<Long> {
        val cache = getCache()
        synchronized(cache.lock) {
            buildIndex(cache)
            return chapterIds.filterTo(LinkedHashSet()) { id ->
                cache.index[id]?.let { it.targetLang.equals(targetLang.trim(), ignoreCase = true) && it.translatedByIndex.isNotEmpty() } == true
            }
        }
    }

    /** Reads every entry file once; unreadable files are skipped. */
    private fun buildIndex(cache: Cache) {
        if (cache.indexBuilt) return
        cache.directory.listFiles { file -> file.isFile && file.name.endsWith(".json") }?.forEach { file ->
            runCatching { json.decodeFromString(NovelReaderTranslationDiskCacheEntry.serializer(), file.readText()) }
                .onSuccess { cache.index[it.chapterId] = it }
        }
        cache.indexBuilt = true
    }
}
