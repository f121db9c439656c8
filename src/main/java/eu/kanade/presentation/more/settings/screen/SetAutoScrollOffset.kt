/*
 * Stores the given auto-scroll offset as is, with no clamping, and returns true.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

private fun SetAutoScrollOffset(i: Int, autoScrollOffsetPref: Preference<Int>): Boolean {
    autoScrollOffsetPref.set(i)
    return true
}
