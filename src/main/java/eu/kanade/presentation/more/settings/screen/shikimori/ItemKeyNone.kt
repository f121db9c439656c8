/*
 * Key lambda that returns null for every index, so no explicit item key is given.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

class ItemKeyNone : (Int) -> Any? {
    override fun invoke(index: Int): Any? = null
}
