/*
 * Stores a slider integer in an Int preference, clamped to 0 through 200.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

class NativeTextureStrengthSetter(
    private val pref: Preference<Int>,
) {
    operator fun invoke(value: Int): Boolean {
        // Out-of-range input is clamped, so -5 stores 0 and 250 stores 200.
        pref.set(value.coerceIn(0, 200))
        return true
    }
}
