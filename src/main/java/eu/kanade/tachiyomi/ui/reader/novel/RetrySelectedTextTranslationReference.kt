/*
 * Retries selected-text translation by calling translateSelectedText again; no state is reset
 * first.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.retrySelectedTextTranslation]. */
class RetrySelectedTextTranslationReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {

    override fun invoke() {
        model.translateSelectedText()
    }
}
