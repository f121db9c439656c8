/*
 * Span function for list items; any invocation throws NullPointerException for every index.
 */
package eu.kanade.presentation.entries.novel

class NovelItemsDefaultSpan : (Int) -> Any {
    override fun invoke(index: Int): Any {
        throw NullPointerException()
    }
}
