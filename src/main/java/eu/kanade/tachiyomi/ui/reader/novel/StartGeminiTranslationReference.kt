/*
 * Forwards to the model's startGeminiTranslation, so this action can be passed as a no-argument
 * function.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.startGeminiTranslation]. */
class StartGeminiTranslationReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {

    override fun invoke() {
        model.startGeminiTranslation()
    }
}
