/*
 * Applies a new TTS speech rate to both the stored settings and the UI state without restarting
 * playback; the stored value is widened from Float to Double.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.setTtsSpeechRate]. */
class SetTtsSpeechRateReference(
    private val model: NovelReaderScreenModel,
) : (Float) -> Unit {

    override fun invoke(speechRate: Float) {
        model.updateTtsSetting(
            updateSettings = { settings ->
                settings.copy(ttsSpeechRate = speechRate.toDouble())
            },
            updateUiState = { copy(speechRate = speechRate) },
            resetPlayback = false,
        )
    }
}
