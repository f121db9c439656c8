/*
 * Closes the dictionary panel: it cancels any running lookup, drops the job, resets the dictionary
 * UI to idle and refreshes the selected-text UI.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.dismissNovelDictionary]. */
class DismissNovelDictionaryReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {

    override fun invoke() {
        model.novelDictionaryJob?.cancel()
        model.novelDictionaryJob = null
        model.novelDictionaryUiState = NovelDictionaryUiState.Idle
        model.refreshSelectedTextTranslationUi()
    }
}
