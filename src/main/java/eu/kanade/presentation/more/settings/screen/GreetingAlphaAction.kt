/*
 * Writes the greeting alpha slider value to its preference, then always accepts the change.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

internal class GreetingAlphaAction(
    private val greetingAlphaPref: Preference<Int>,
) : suspend (Int) -> Boolean {
    override suspend fun invoke(sliderValue: Int): Boolean {
        // Clamping bounds the stored value: 5 stores 10, 140 stores 100.
        val roundedValue = sliderValue.coerceIn(10, 100)
        greetingAlphaPref.set(roundedValue)
        return true
    }
}
