/*
 * Function that ignores its argument and returns null for any input.
 */
package eu.kanade.presentation.browse

internal class PinnedSourcesDefaultContentType : Function1<Any?, Any?> {
    public override fun invoke(it: Any?): Any? {
        return null
    }
}
