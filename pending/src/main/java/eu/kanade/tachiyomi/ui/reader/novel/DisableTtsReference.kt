/*
 * Switches text-to-speech off by saving, for the current novel's source, a copy of the reader
 * settings with only the TTS flag turned off.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.launch

/** method reference for [NovelReaderScreenModel.disableTts]. */
class DisableTtsReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() {
        val success = model.mutableState.value as? NovelReaderScreenModel.State.Success ?: return
        // If TTS is already off, it returns without writing anything, so repeated calls do no
        // work.
        if (!success.readerSettings.ttsEnabled) return
        val source = model.currentNovel?.source ?: return
        model.screenModelScope.launch {
            model.updateNovelReaderSettingsLocal(
                sourceId = source,
                readerSettings = success.readerSettings.copy(ttsEnabled = false),
            )
        }
    }
}
