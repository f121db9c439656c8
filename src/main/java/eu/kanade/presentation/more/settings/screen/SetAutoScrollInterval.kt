/*
 * Clamps i to 1..100, converts it with autoScrollSpeedToInterval and stores the result; e.g. 150
 * is stored as autoScrollSpeedToInterval(100).
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.autoScrollSpeedToInterval
import kotlin.ranges.coerceIn
import tachiyomi.core.common.preference.Preference

private fun SetAutoScrollInterval(i: Int, autoScrollIntervalPref: Preference<Int>): Boolean {
    val intervalTime = i.coerceIn(1, 100)

    autoScrollIntervalPref.set(autoScrollSpeedToInterval(intervalTime))
    return true
}
