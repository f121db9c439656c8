/*
 * Declares a public interface with no members for implementations to supply.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

interface NovelTtsAudioFocusBridge
