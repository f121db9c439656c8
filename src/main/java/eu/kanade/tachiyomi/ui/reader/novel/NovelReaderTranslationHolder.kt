/*
 * Keeps translated text per chapter id, keyed by Int, in a concurrent map; reads of an unknown
 * chapter give an empty map.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import java.util.concurrent.ConcurrentHashMap

class NovelReaderTranslationHolder(
    @Suppress("UNUSED_PARAMETER") onChange: () -> Unit,
) {
    val translations = ConcurrentHashMap<String, Map<Int, String>>()

    fun map(chapterId: String): Map<Int, String> = translations[chapterId].orEmpty()

    fun isEmpty(chapterId: String): Boolean = translations[chapterId].isNullOrEmpty()

    fun put(chapterId: String, translationMap: Map<Int, String>) {
        // Skipping empty maps keeps any earlier translation for the chapter.
        if (translationMap.isNotEmpty()) {
            translations[chapterId] = translationMap
        }
    }
}
