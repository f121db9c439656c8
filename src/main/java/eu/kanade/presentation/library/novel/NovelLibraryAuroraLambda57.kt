package eu.kanade.presentation.library.novel

import androidx.compose.runtime.MutableState

// Runs the menu action, then closes the menu.
class NovelLibraryAuroraLambda57(
    private val classId: Int,
    private val showMenu: MutableState<Boolean>,
    private val action: Function0<Unit>,
) : Function0<Unit> {

    /**
     * If action throws, showMenu stays true and the menu remains open.
     */
    override fun invoke() {
        action()
        showMenu.value = false
    }
}
