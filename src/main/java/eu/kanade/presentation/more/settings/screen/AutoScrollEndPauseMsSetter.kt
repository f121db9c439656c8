/*
 * Stores a slider value given in seconds as milliseconds in a Long preference.
 */
package eu.kanade.presentation.more.settings.screen

import tachiyomi.core.common.preference.Preference

class AutoScrollEndPauseMsSetter(
    private val pref: Preference<Long>,
) {
    operator fun invoke(value: Int): Boolean {
        // The Long literal makes the multiply run in Long, so 5 gives 5000 without Int overflow.
        val ms = value * 1000L
        pref.set(ms)
        return true
    }
}
