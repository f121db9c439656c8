/*
 * No-argument action whose invoke throws NullPointerException on every call.
 */
package eu.kanade.presentation.browse

internal class PinnedSourcesRowAction2 : Function0<Unit> {
    public override fun invoke() {
        throw NullPointerException()
    }
}
