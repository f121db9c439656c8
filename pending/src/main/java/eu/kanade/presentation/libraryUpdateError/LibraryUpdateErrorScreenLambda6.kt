/*
 * Draws the selection bottom bar from the screen state: whether selection mode is on and how many
 * entries are selected. It also passes a select-all callback that stays remembered across
 * recompositions and is rebuilt only when function changes. The callbacks function1, function2 and
 * function3 are passed through unchanged.
 */
package eu.kanade.presentation.libraryUpdateError

import androidx.compose.runtime.Composer
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryTabLambda19
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState

class LibraryUpdateErrorScreenLambda6(
    private val state: LibraryUpdateErrorScreenState,
    private val function: (Any?) -> Unit,
    private val function1: () -> Unit,
    private val function2: () -> Unit,
    private val function3: () -> Unit,
    private val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, force: Int) {
        // The bar is skipped when the flags masked by 0x3 equal 2.
        if (!composer.shouldExecute(force and 0x1, (force and 0x3) != 2)) {
            composer.skipToGroupEnd()
            return
        }

        val selectionMode = state.selectionMode
        val selectionCount = state.selected.size
        // Remembered callback, recreated when the handler changes
        val changed = composer.changed(function)
        var onSelectAll = composer.rememberedValue()
        if (changed || onSelectAll == Composer.Empty) {
            // classId 0 wraps function as variant 8, and any other value wraps it as variant 9.
            onSelectAll = if (classId == 0) {
                MangaLibraryTabLambda19(8, function)
            } else {
                MangaLibraryTabLambda19(9, function)
            }
            composer.updateRememberedValue(onSelectAll)
        }

        LibraryUpdateErrorSelectionBottomBar(
            selectionMode,
            selectionCount,
            onSelectAll as () -> Unit,
            function1,
            function2,
            function3,
            composer,
            0,
        )
    }
}
