package eu.kanade.tachiyomi.ui.reader.model

/** The chapter the viewer shows and its loaded neighbours; compared by identity, so a new one reaches the viewer. */
class ViewerChapters(
    val currChapter: ReaderChapter,
    val prevChapter: ReaderChapter?,
    val nextChapter: ReaderChapter?,
)
