package tachiyomi.domain.source.novel.model

import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter

/** A source that is not installed: it keeps the id, and every fetch fails naming it. */
class StubNovelSource(override val id: Long) : NovelSource {
    override val name: String = id.toString()

    override suspend fun getChapterText(chapter: SNovelChapter): String =
        throw SourceNotInstalledException(id)

    override fun toString(): String = name
}

class SourceNotInstalledException(val id: Long) : Exception("Source not installed: $id")
