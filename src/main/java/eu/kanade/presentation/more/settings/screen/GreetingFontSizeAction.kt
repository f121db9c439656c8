/*
 * Writes the greeting font size slider value to its preference, then always accepts the change.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

internal class GreetingFontSizeAction(
    private val greetingFontSizePref: Preference<Int>,
) : suspend (Int) -> Boolean {
    override suspend fun invoke(sliderValue: Int): Boolean {
        // Clamping bounds the stored value: 8 stores 10, 30 stores 26.
        val roundedValue = sliderValue.coerceIn(10, 26)
        greetingFontSizePref.set(roundedValue)
        return true
    }
}
