/*
 * Holds no state and acts only on the composer and the change flags passed to it.
 */
package eu.kanade.tachiyomi.ui.player.controls

import androidx.compose.runtime.Composer

private class ConstraintLayoutInlineContent : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips when nothing changed; any other call fails.
        if (changed and 3 == 2) {
            if (composer.skipping) {
                composer.skipToGroupEnd()
                return
            }
        }
        throw NullPointerException()
    }
}
