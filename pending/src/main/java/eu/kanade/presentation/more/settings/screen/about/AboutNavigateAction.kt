/*
 * Opens an AboutTextScreen with a fixed title and text when invoked.
 */
package eu.kanade.presentation.more.settings.screen.about

import cafe.adriel.voyager.navigator.Navigator

private class AboutNavigateAction(
    private val navigator: Navigator,
    private val title: String,
    private val text: String,
) : () -> Unit {
    override fun invoke() {
        // Each call pushes a new screen onto the navigator.
        navigator.push(AboutTextScreen(title, text))
    }
}
