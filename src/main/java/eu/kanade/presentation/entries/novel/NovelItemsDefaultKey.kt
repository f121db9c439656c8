/*
 * Key function that returns null for every index, so items get no explicit key.
 */
package eu.kanade.presentation.entries.novel

class NovelItemsDefaultKey : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return null
    }
}
