/*
 * Forwards to the model's translateSelectedText, so this action can be passed as a no-argument
 * function.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.translateSelectedText]. */
class TranslateSelectedTextReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {

    override fun invoke() {
        model.translateSelectedText()
    }
}
