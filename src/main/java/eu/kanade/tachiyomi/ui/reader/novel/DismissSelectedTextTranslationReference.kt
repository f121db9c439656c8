/*
 * Dismisses selected-text translation by clearing the current selection, with resetUiState true so
 * the related UI state is reset as well.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.dismissSelectedTextTranslation]. */
class DismissSelectedTextTranslationReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {

    override fun invoke() {
        model.clearSelectedTextTranslationSelection(resetUiState = true)
    }
}
