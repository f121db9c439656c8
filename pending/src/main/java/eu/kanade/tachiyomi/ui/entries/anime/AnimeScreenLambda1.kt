/*
 * Re-runs AnimeScreen.Content with the given Composer. It passes the stored changed flags through
 * updateChangedFlags after setting their lowest bit.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

class AnimeScreenLambda1(
    private val screen: AnimeScreen,
    private val changed: Int,
    private val classId: Int,
) : (Any?, Any?) -> Any {
    override fun invoke(composer: Any?, int: Any?): Any {
        // A first argument that is not a Composer fails this cast, and the second argument is
        // never read.
        composer as Composer

        when (classId) {
            0 -> screen.Content(composer, updateChangedFlags(changed or 1))
            1 -> screen.Content(composer, updateChangedFlags(changed or 1))
            else -> screen.Content(composer, updateChangedFlags(changed or 1))
        }
        return Unit
    }
}
