package eu.kanade.tachiyomi.ui.reader.novel

import java.util.concurrent.ConcurrentHashMap

/**
 * onChange is never called.
 */
class NovelReaderTranslationHolder(
    @Suppress("UNUSED_PARAMETER") onChange: () -> Unit,
) {
    private val translations = ConcurrentHashMap<String, Map<String, String>>()

    fun map(chapterId: String): Map<String, String> = translations[chapterId].orEmpty()

    fun isEmpty(chapterId: String): Boolean = translations[chapterId].isNullOrEmpty()

    /**
     * Empty maps are ignored, so a stored translation is never replaced by nothing.
     */
    fun put(chapterId: String, translationMap: Map<String, String>) {
        if (translationMap.isNotEmpty()) {
            translations[chapterId] = translationMap
        }
    }
}
