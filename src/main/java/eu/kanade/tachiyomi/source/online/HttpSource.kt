package eu.kanade.tachiyomi.source.online

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.SChapter

/** A source on a web site: its chapters have addresses under [baseUrl]. */
abstract class HttpSource : Source {

    abstract val baseUrl: String

    /** The chapter's address on the site (its url is relative to [baseUrl]). */
    open fun getChapterUrl(chapter: SChapter): String = baseUrl + chapter.url
}
