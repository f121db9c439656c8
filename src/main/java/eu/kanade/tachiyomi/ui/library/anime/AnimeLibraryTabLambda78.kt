/*
 * Casts the argument to LibraryAnime, asks the screen model to toggle range selection for it, then
 * performs long-press haptic feedback. Both classId branches carry out the same two steps in the
 * same order.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.HapticFeedback
import tachiyomi.domain.library.anime.LibraryAnime

class AnimeLibraryTabLambda78(
    val screenModel: AnimeLibraryScreenModel,
    val hapticFeedback: HapticFeedback,
    val classId: Int,
) : Function1<Any?, Unit> {

    override fun invoke(obj: Any?) {
        // An argument that is not a LibraryAnime throws ClassCastException here, before the screen
        // model or haptics are touched.
        val it = obj as LibraryAnime
        when (this.classId) {
            0 -> {
                this.screenModel.toggleRangeSelection(it)
                this.hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            }
            else -> {
                this.screenModel.toggleRangeSelection(it)
                this.hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
            }
        }
    }
}
