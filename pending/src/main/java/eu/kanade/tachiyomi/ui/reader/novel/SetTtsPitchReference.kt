/*
 * Applies a new TTS pitch to both the stored settings and the UI state without restarting
 * playback; the stored value is widened from Float to Double.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.setTtsPitch]. */
class SetTtsPitchReference(
    private val model: NovelReaderScreenModel,
) : (Float) -> Unit {

    override fun invoke(pitch: Float) {
        model.updateTtsSetting(
            updateSettings = { settings ->
                settings.copy(ttsPitch = pitch.toDouble())
            },
            updateUiState = { copy(pitch = pitch) },
            resetPlayback = false,
        )
    }
}
