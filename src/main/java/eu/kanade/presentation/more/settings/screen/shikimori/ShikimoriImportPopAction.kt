/*
 * Pops the current screen off the Voyager navigator, packaged as a no-argument callback.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import cafe.adriel.voyager.navigator.Navigator

internal class ShikimoriImportPopAction(private val receiver: Navigator) : () -> Unit {
    override fun invoke() {
        receiver.pop()
    }
}
