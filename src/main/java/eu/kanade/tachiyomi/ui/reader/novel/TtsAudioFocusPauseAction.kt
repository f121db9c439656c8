/*
 * Pauses the TTS session without clearing the pending request or word-progress job.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal suspend fun NovelReaderScreenModel.pauseTtsForAudioFocus() {
    ttsSessionController.pause()
}
