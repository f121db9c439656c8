/*
 * Three paragraph spacing levels, ordered from compact to most spacious.
 */
package eu.kanade.tachiyomi.ui.reader.novel.setting

enum class NovelReaderParagraphSpacing {
    COMPACT,
    NORMAL,
    SPACIOUS,
}
