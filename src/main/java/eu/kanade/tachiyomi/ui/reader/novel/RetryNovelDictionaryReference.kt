/*
 * Retries the dictionary lookup by calling lookupSelectedTextDefinition again.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.retryNovelDictionary]. */
class RetryNovelDictionaryReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {

    override fun invoke() {
        model.lookupSelectedTextDefinition()
    }
}
