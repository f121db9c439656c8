package eu.kanade.tachiyomi.novelsource.model

/** One page of a catalogue listing or search. */
data class NovelsPage(val novels: List<SNovel>, val hasNextPage: Boolean)
