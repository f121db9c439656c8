/*
 * Wipes the whole translation disk cache under its lock, logs it, and may clear the current
 * chapter's cache flag.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore

    fun NovelReaderScreenModel.clearAllGeminiTranslationCache() {
        val cache = NovelReaderTranslationDiskCacheStore.getCache()
        // Holding cache.lock keeps the file deletion and index reset together for other code using
        // the same lock.
        synchronized(cache.lock) {
            if (cache.directory.exists()) {
                // Only plain files are removed; subdirectories are left in place
                cache.directory.listFiles()?.forEach { file ->
                    if (file.isFile) {
                        file.delete()
                    }
                }
                cache.index.clear()
                // indexBuilt is reset with the index so both match the emptied directory.
                cache.indexBuilt = false
            }
        }
        addAiTranslationLog("??? Clear ALL cache")
        
        val chapter = currentChapter
        if (chapter != null) {
            val hasCache = NovelReaderTranslationDiskCacheStore.get(chapter.id) != null
            // Only ever clears the flag; an entry that still exists leaves it unchanged.
            if (!hasCache) {
                hasGeminiTranslationCache = false
                refreshGeminiUiState()
            }
        }
    }
