/*
 * Stores half of i, clamped to 0..20, as the blur; e.g. 7 becomes 3.5, 50 becomes 20.
 */
package eu.kanade.presentation.more.settings.screen

import kotlin.ranges.coerceIn
import tachiyomi.core.common.preference.Preference

private fun SetTextShadowBlur(i: Int, textShadowBlurPref: Preference<Float>): Boolean {
    val actual = (i / 2f).coerceIn(0f, 20f)
    textShadowBlurPref.set(actual)
    return true
}
