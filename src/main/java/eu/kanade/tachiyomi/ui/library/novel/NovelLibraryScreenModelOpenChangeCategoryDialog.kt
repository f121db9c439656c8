/*
 * Opens the change-category dialog for the given novels, preselecting each category by whether
 * all, some or none of the novels belong to it.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.update
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.domain.entries.novel.model.Novel

internal suspend fun NovelLibraryScreenModel.openChangeCategoryDialog(novels: ArrayList<Novel>) {
    val categories = getCategories()
    // With no categories the dialog is not opened and the state stays unchanged.
    if (categories.isEmpty()) return

    val common = getCommonCategories(novels)
    val mix = getMixCategories(novels)

    val preselected = categories
        .map {
            // Common is tested before mix, so a category found in both shows as Checked.
            when (it) {
                in common -> CheckboxState.State.Checked(it)
                in mix -> CheckboxState.TriState.Exclude(it)
                else -> CheckboxState.State.None(it)
            }
        }
        .toImmutableList()

    mutableState.update {
        it.copy(
            dialog = NovelLibraryScreenModel.Dialog.ChangeCategory(
                novels = novels,
                initialSelection = preselected,
            ),
        )
    }
}
