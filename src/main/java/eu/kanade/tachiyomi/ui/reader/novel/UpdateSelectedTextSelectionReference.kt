/*
 * Handles a change of text selection. With both translation and dictionary off, it clears the
 * selection without resetting the UI. Otherwise it resets jobs and state to idle and may start the
 * selection's trigger action.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.updateSelectedTextSelection]. */
class UpdateSelectedTextSelectionReference(
    private val model: NovelReaderScreenModel,
) : (NovelSelectedTextSelection?) -> Unit {

    override fun invoke(selection: NovelSelectedTextSelection?) {
        // Translation counts as off unless the state is Success with the setting turned on.
        val translationEnabled = (model.mutableState.value as? NovelReaderScreenModel.State.Success)
            ?.readerSettings
            ?.selectedTextTranslationEnabled
            ?: false
        val dictionaryEnabled = model.novelReaderPreferences.novelDictionaryEnabled().get()
        if (!translationEnabled && !dictionaryEnabled) {
            model.clearSelectedTextTranslationSelection(resetUiState = false)
            return
        }

        // Jobs for any earlier selection are cancelled and dropped before the new selection is
        // stored.
        model.selectedTextTranslationJob?.cancel()
        model.selectedTextTranslationJob = null
        model.novelDictionaryJob?.cancel()
        model.novelDictionaryJob = null
        model.selectedTextTranslationSelection = selection
        model.selectedTextTranslationUiState = NovelSelectedTextTranslationUiState.Idle
        model.novelDictionaryUiState = NovelDictionaryUiState.Idle
        model.refreshSelectedTextTranslationUi()
        // A null selection leaves everything idle, and a null trigger action starts nothing.
        if (selection != null) {
            when (selection.triggerAction) {
                SelectedTextAction.TRANSLATE -> model.translateSelectedText()
                SelectedTextAction.DEFINE -> model.lookupSelectedTextDefinition()
                null -> Unit
            }
        }
    }
}
