/*
 * Maps an item index to a key; every call throws NullPointerException.
 */
package eu.kanade.presentation.browse

internal class PinnedSourcesKey : Function1<Int, Any> {
    public override fun invoke(index: Int): Any {
        throw NullPointerException()
    }
}
