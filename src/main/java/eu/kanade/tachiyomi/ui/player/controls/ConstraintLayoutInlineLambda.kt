/*
 * Holds no state, and every invocation throws a NullPointerException.
 */
package eu.kanade.tachiyomi.ui.player.controls

private class ConstraintLayoutInlineLambda : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}
