/*
 * Wraps dismissManualSearch on the given screen model as a plain () -> Unit callback.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

internal class ManualSearchDismissAction(private val receiver: ShikimoriImportScreenModel) : () -> Unit {
    override fun invoke() = receiver.dismissManualSearch()
}
