/*
 * Returns the pair's value when its flag is set, else the fallback, e.g. (false, 3) with fallback
 * 1 gives 1.
 */
package eu.kanade.tachiyomi.ui.library.novel

private fun selectIntByFlag(pair: Pair<Boolean, Int>, fallback: Int): Int {
    val (enabled, value) = pair
    return if (enabled) value else fallback
}
