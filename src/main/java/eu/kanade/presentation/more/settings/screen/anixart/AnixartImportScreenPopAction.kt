/*
 * Pops the top screen off a Voyager Navigator that is held as Any and cast on each call.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import cafe.adriel.voyager.navigator.Navigator

internal class AnixartImportScreenPopAction(private val navigator: Any) : () -> Unit {
    override fun invoke() {
        (navigator as cafe.adriel.voyager.navigator.Navigator).pop()
    }
}
