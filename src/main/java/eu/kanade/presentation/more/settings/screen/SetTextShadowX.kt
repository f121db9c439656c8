/*
 * Stores half of i, clamped to -20..20, as the X offset; e.g. 9 becomes 4.5, -45 becomes -20.
 */
package eu.kanade.presentation.more.settings.screen

import kotlin.ranges.coerceIn
import tachiyomi.core.common.preference.Preference

private fun SetTextShadowX(i: Int, textShadowXPref: Preference<Float>): Boolean {
    val actual = (i / 2f).coerceIn(-20f, 20f)
    textShadowXPref.set(actual)
    return true
}
