/*
 * Adapts the screen model's manual-search dismissal into a no-argument callback.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

internal class ManualSearchDialogDismiss(private val receiver: ShikimoriImportScreenModel) : () -> Unit {
    override fun invoke() = receiver.dismissManualSearch()
}
