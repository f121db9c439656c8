/*
 * Declares an empty interface; implementing it requires no members at all.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

interface NovelTtsPlatformFactory
