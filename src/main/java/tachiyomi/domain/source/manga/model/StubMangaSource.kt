package tachiyomi.domain.source.manga.model

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import tachiyomi.domain.source.novel.model.SourceNotInstalledException

/** A manga source that is not installed: it keeps the id, and every fetch fails naming it. */
class StubMangaSource(override val id: Long) : Source {
    override val name: String = id.toString()

    override suspend fun getMangaDetails(manga: SManga): SManga = throw SourceNotInstalledException(id)

    override suspend fun getChapterList(manga: SManga): List<SChapter> = throw SourceNotInstalledException(id)

    override suspend fun getPageList(chapter: SChapter): List<Page> = throw SourceNotInstalledException(id)
}
