/*
 * Pairs a flag with an int, in the shape that selectIntByFlag reads.
 */
package eu.kanade.tachiyomi.ui.library.novel

private fun pairBoolInt(flag: Boolean, value: Int): Pair<Boolean, Int> {
    return Pair(flag, value)
}
