package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

// Adapts a two-argument chapter comparison function to a Comparator.
class NovelScreenModelExternalSyntheticLambda17(
    val classId: Int,
    val function: (NovelChapter, NovelChapter) -> Any?,
) : Comparator<NovelChapter> {
    override fun compare(first: NovelChapter, second: NovelChapter): Int {
        // The function must return a Number. toInt() keeps only the low 32 bits of a Long, so a
        // large value can change sign.
        return (function(first, second) as Number).toInt()
    }
}
