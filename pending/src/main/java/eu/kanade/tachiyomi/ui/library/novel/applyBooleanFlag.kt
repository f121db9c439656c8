/*
 * Stores the flag as the state's groupType in one update.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.update

private fun NovelLibraryScreenModel.applyBooleanFlag(flag: Boolean) {
    mutableState.update { it.copy(groupType = flag) }
}
