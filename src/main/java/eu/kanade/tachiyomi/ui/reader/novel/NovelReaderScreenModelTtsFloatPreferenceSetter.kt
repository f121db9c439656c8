package eu.kanade.tachiyomi.ui.reader.novel

/**
 * Stores the captured float as given; no range check on pitch or rate happens here.
 */
class NovelReaderScreenModelTtsFloatPreferenceSetter(
    private val screenModel: NovelReaderScreenModel,
    private val value: Float,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // kind 0 stores the pitch, any other kind the speech rate
        when (kind) {
            0 -> screenModel.novelReaderPreferences.ttsPitch().set(value)
            else -> screenModel.novelReaderPreferences.ttsSpeechRate().set(value)
        }
    }
}
