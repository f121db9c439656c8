/*
 * Six selectable styles for animating the move between reader pages.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelPageTransitionStyle {
    INSTANT,
    SLIDE,
    DEPTH,
    BOOK,
    CURL,
    BOOK_FLIP,
}
