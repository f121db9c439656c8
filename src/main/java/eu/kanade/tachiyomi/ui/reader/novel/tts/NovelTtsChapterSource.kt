/*
 * Declares an empty interface, so implementers need supply no members at all.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

interface NovelTtsChapterSource
