package eu.kanade.tachiyomi.novelsource.model

/** One page of a source's listing. */
data class NovelsPage(val novels: List<SNovel>, val hasNextPage: Boolean)
