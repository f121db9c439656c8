/*
 * Three choices for what auto-scroll does at a chapter's end.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelAutoScrollChapterEndBehavior {
    StopAtEnd,
    AdvanceAndStop,
    ContinuousReading,
}
