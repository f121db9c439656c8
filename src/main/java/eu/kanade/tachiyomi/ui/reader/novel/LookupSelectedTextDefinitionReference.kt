/*
 * Forwards to the model's lookupSelectedTextDefinition, so this action can be passed as a
 * no-argument function.
 */
package eu.kanade.tachiyomi.ui.reader.novel

/** method reference for [NovelReaderScreenModel.lookupSelectedTextDefinition]. */
class LookupSelectedTextDefinitionReference(
    private val model: NovelReaderScreenModel,
) : () -> Unit {

    override fun invoke() {
        model.lookupSelectedTextDefinition()
    }
}
