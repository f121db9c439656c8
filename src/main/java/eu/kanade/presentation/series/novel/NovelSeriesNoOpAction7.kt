/*
 * Action that ignores its invocation entirely and returns only Unit.
 */
package eu.kanade.presentation.series.novel

private object NovelSeriesNoOpAction7 : () -> Unit {
    override fun invoke() = Unit
}
