/*
 * Copies the auto-advance-chapter setting into an active TTS session, publishes it with the
 * unchanged playback state, and persists it as a checkpoint.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

internal suspend fun NovelReaderScreenModel.maybeSyncActiveTtsSessionOptions(
    settings: NovelReaderSettings,
) {
    val currentSession = ttsSessionController.state.value.session ?: return
    // Returns early when the value is unchanged, which skips the state emit and the checkpoint
    // write.
    if (currentSession.autoAdvanceChapter == settings.ttsAutoAdvanceChapter) return
    val updatedSession = currentSession.copy(
        autoAdvanceChapter = settings.ttsAutoAdvanceChapter,
    )
    ttsSessionController.updateState(
        session = updatedSession,
        playbackState = ttsSessionController.state.value.playbackState,
    )
    ttsSessionController.persistCheckpoint(updatedSession)
}
