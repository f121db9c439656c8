/*
 * Maps an item index to a content type; every call throws NullPointerException.
 */
package eu.kanade.presentation.browse

internal class PinnedSourcesContentType : Function1<Int, Any> {
    public override fun invoke(it: Int): Any {
        throw NullPointerException()
    }
}
