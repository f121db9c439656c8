/*
 * Predicate that accepts only Text content blocks and returns false for null.
 */
package eu.kanade.tachiyomi.ui.reader.novel

private object NovelReaderScreenModelStateSuccessTextFilter : (Any?) -> Boolean {

    override fun invoke(value: Any?): Boolean = value is NovelReaderScreenModel.ContentBlock.Text
}
