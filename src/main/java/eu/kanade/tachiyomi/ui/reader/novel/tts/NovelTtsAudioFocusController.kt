/*
 * Declares an internal contract to request playback focus, returning a Boolean, and to abandon it.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

internal interface NovelTtsAudioFocusController {
    fun requestPlaybackFocus(): Boolean

    fun abandonPlaybackFocus()
}
