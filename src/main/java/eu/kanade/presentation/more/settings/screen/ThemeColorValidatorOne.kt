/*
 * Accepts a string exactly when SettingsNovelReaderScreen.isValidColorOrBlank accepts it.
 */
package eu.kanade.presentation.more.settings.screen

class ThemeColorValidatorOne : (String) -> Boolean {
    override fun invoke(value: String) = SettingsNovelReaderScreen.isValidColorOrBlank(value)
}
