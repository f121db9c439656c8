package eu.kanade.tachiyomi.extension.novel.runtime

// Access-ordered LRU cache that keeps at most 24 parsed novels.
internal val parseNovelCache = object : LinkedHashMap<String, ParsedPluginNovel>(
    16,
    0.75f,
    true,
) {
    // Checked after each insert, so adding a 25th entry evicts the least recently accessed one.
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, ParsedPluginNovel>?): Boolean =
        size > 24
}
