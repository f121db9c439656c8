package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

class TtsPitchSetter(
    private val ttsPitchPref: Preference<Float>,
) {

    // The incoming value is in hundredths; the preference stores the plain factor.
    suspend operator fun invoke(pitch: Int): Boolean {
        // For example, 150 is stored as 1.5.
        ttsPitchPref.set(pitch.toFloat() / 100f)
        // The result is always true for every input.
        return true
    }
}
