/*
 * Selects a text-to-speech language. It stores the tag with the currently selected engine,
 * restarts playback, and then records the tag among recent languages.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.setTtsLocaleTag]. */
class SetTtsLocaleTagReference(
    private val model: NovelReaderScreenModel,
) : (String) -> Unit {

    override fun invoke(localeTag: String) {
        model.updateTtsSetting(
            updateSettings = { settings ->
                settings.copy(
                    ttsEngine = model.ttsUiState.selectedEngine,
                    ttsLocaleTag = localeTag,
                    ttsVoiceId = null,
                )
            },
            updateUiState = {
                copy(
                    localeTag = localeTag,
                    voiceId = null,
                )
            },
            resetPlayback = true,
        )
        model.rememberRecentTtsLanguage(localeTag)
    }
}
