/*
 * Declares a marker type with no members, so implementers owe nothing.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

interface NovelTtsNavigationAdapter
