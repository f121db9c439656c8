/*
 * A shared no-argument callback that does nothing.
 */
package eu.kanade.presentation.series.manga

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
