package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.update

internal class ActiveCategoryUpdater(private val model: NovelLibraryScreenModel) {
    // Switching the grouping resets the selected category tab
    fun update(groupType: Int) {
        // update retries the copy if another writer changes the state meanwhile.
        model.mutableState.update {
            it.copy(groupType = groupType)
        }
        model.activeCategoryIndex = 0
    }
}
