/*
 * Content-type lambda for lazy lists that returns null for every index.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

class ItemContentTypeNone : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
