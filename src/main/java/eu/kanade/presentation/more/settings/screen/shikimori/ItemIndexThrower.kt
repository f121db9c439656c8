/*
 * Index lambda that throws NullPointerException on any call, whatever the index.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

class ItemIndexThrower : (Int) -> Any? {
    override fun invoke(index: Int): Any? = throw NullPointerException()
}
