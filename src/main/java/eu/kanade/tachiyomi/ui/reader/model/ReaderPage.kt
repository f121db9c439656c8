package eu.kanade.tachiyomi.ui.reader.model

import eu.kanade.tachiyomi.source.model.Page
import java.io.InputStream

/** A page in the reader: the source's page plus its chapter and, once loaded, its image stream. */
open class ReaderPage(
    index: Int,
    url: String = "",
    imageUrl: String? = null,
    var stream: (() -> InputStream)? = null,
) : Page(index, url, imageUrl) {

    open lateinit var chapter: ReaderChapter
}
