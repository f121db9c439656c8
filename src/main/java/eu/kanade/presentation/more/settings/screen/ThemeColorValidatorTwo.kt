/*
 * Same check as ThemeColorValidatorOne, handing each string to
 * SettingsNovelReaderScreen.isValidColorOrBlank.
 */
package eu.kanade.presentation.more.settings.screen

class ThemeColorValidatorTwo : (String) -> Boolean {
    override fun invoke(value: String) = SettingsNovelReaderScreen.isValidColorOrBlank(value)
}
