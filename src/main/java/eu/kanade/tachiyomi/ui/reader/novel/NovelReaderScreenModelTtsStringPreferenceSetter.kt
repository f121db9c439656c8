package eu.kanade.tachiyomi.ui.reader.novel

/**
 * The value is captured at construction, so a later invoke writes that value, whatever the
 * settings show by then.
 */
class NovelReaderScreenModelTtsStringPreferenceSetter(
    private val screenModel: NovelReaderScreenModel,
    private val value: String,
    private val kind: Int,
) : Function0<Unit> {
    override fun invoke() {
        // kind 0 stores the engine package, any other kind the locale tag
        when (kind) {
            0 -> screenModel.novelReaderPreferences.ttsEnginePackage().set(value)
            else -> screenModel.novelReaderPreferences.ttsLocaleTag().set(value)
        }
    }
}
