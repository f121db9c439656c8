package eu.kanade.tachiyomi.ui.reader.novel.translation

/**
 * Google translations of the chapters read while the reader is open, keyed by chapter and
 * language pair. Callers that touch [cache] directly lock on it.
 */
class GoogleTranslationSessionCache {

    val cache: MutableMap<String, Map<Int, String>> = LinkedHashMap()

    fun put(
        chapterId: Long,
        sourceLanguage: String,
        targetLanguage: String,
        translatedBlocks: Map<Int, String>,
    ) {
        synchronized(cache) {
            cache[buildKey(chapterId, sourceLanguage, targetLanguage)] = translatedBlocks
        }
    }

    fun get(chapterId: Long, sourceLanguage: String, targetLanguage: String): Map<Int, String>? {
        return synchronized(cache) {
            cache[buildKey(chapterId, sourceLanguage, targetLanguage)]
        }
    }

    companion object {
        fun buildKey(chapterId: Long, sourceLang: String, targetLang: String): String {
            return "$chapterId|${sourceLang.trim().lowercase()}|${targetLang.trim().lowercase()}"
        }
    }
}
