/*
 * Stores a percent slider value in the preference as a float speech rate.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

class TtsSpeechRateSetter(
    private val pref: Preference<Float>,
) {
    operator fun invoke(value: Int): Boolean {
        // Float division keeps the fraction, so 150 gives 1.5 and 75 gives 0.75.
        pref.set(value / 100f)
        return true
    }
}
