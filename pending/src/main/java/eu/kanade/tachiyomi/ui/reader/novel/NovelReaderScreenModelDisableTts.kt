/*
 * Shuts down text-to-speech after playback has stopped, then saves it as disabled and pushes the
 * updated reader settings to the content.
 */
package eu.kanade.tachiyomi.ui.reader.novel

private suspend fun NovelReaderScreenModel.disableTtsAfterStop(
    sourceId: Long,
    currentState: NovelReaderScreenModel.State.Success,
) {
    ttsWordProgressJob?.cancel()
    ttsWordProgressJob = null
    pendingTtsStartRequest = null
    ttsAudioFocusManager.abandonPlaybackFocus()
    ttsSessionController.stop()

    // When this source has its own override, only that override is changed, so the global
    // preference stays as it is for other sources.
    if (novelReaderPreferences.getSourceOverride(sourceId) != null) {
        novelReaderPreferences.updateSourceOverride(
            sourceId = sourceId,
        ) { sourceOverride ->
            sourceOverride.copy(ttsEnabled = false)
        }
    } else {
        novelReaderPreferences.ttsEnabled().set(false)
    }

    updateContent(currentState.readerSettings.copy(ttsEnabled = false))
}
