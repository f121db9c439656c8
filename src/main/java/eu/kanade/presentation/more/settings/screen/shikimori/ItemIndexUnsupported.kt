/*
 * Index lambda that throws NullPointerException on every call, for any index.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

class ItemIndexUnsupported : (Int) -> Any? {
    override fun invoke(index: Int): Any? = throw NullPointerException()
}
