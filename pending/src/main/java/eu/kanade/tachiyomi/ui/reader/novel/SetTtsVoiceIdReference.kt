/*
 * Selects a text-to-speech voice. It works out the voice's locale, stores engine, locale and voice
 * together, restarts playback, and records that locale among recent languages.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.setTtsVoiceId]. */
class SetTtsVoiceIdReference(
    private val model: NovelReaderScreenModel,
) : (String) -> Unit {

    override fun invoke(voiceId: String) {
        // The locale comes from the matching entry in the available voices. If the id is not
        // listed, the currently selected locale tag is kept, so an unknown id leaves the language
        // unchanged.
        val voiceLocaleTag = model.ttsUiState.availableVoices
            .firstOrNull { it.id == voiceId }
            ?.localeTag
            ?: model.ttsUiState.selectedLocaleTag
        model.updateTtsSetting(
            updateSettings = { settings ->
                settings.copy(
                    ttsEngine = model.ttsUiState.selectedEngine,
                    ttsLocaleTag = voiceLocaleTag,
                    ttsVoiceId = voiceId,
                )
            },
            updateUiState = {
                copy(
                    localeTag = voiceLocaleTag,
                    voiceId = voiceId,
                )
            },
            resetPlayback = true,
        )
        model.rememberRecentTtsLanguage(voiceLocaleTag)
    }
}
