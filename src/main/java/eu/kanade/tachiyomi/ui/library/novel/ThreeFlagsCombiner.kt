/*
 * Packs three flags into a new array in argument order.
 */
package eu.kanade.tachiyomi.ui.library.novel

internal class ThreeFlagsCombiner {
    suspend operator fun invoke(a: Boolean, b: Boolean, c: Boolean): Array<Boolean> = arrayOf(a, b, c)
}
