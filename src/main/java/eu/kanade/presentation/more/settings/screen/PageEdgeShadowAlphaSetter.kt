/*
 * Turns a percent slider value into a float alpha fraction and stores it in the preference.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

class PageEdgeShadowAlphaSetter(
    private val pref: Preference<Float>,
) {
    operator fun invoke(value: Int): Boolean {
        // The result is clamped to 0.05 through 1.0, so 50 gives 0.5, 0 gives 0.05 and 150 gives
        // 1.0.
        val alpha = (value / 100f).coerceIn(0.05f, 1.0f)
        pref.set(alpha)
        return true
    }
}
