/*
 * Type lambda that returns null for each index, whatever its value.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

class ItemTypeNone : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
