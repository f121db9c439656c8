package eu.kanade.tachiyomi.ui.category.novel

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The novel categories: list, create, rename, delete (the dialog shown for each). */
class NovelCategoryScreenModel(
    private val repository: NovelCategoryRepository = Injekt.get(),
) : StateScreenModel<NovelCategoryScreenModel.State>(State()) {

    data class State(
        val categories: List<Category> = emptyList(),
        val dialog: NovelCategoryDialog? = null,
    )

    init {
        screenModelScope.launch { reload() }
    }

    private suspend fun reload() {
        // The default category (id 0) holds the uncategorised novels; it is not edited here.
        val categories = repository.getCategories().filterNot { it.id == 0L }
        mutableState.update { it.copy(categories = categories) }
    }

    fun showDialog(dialog: NovelCategoryDialog) {
        mutableState.update { it.copy(dialog = dialog) }
    }

    fun dismissDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    /** True when [name] is blank or another category has it already. */
    fun isNameTaken(name: String, except: Category? = null): Boolean =
        name.isBlank() || state.value.categories.any { it.id != except?.id && it.name.equals(name.trim(), ignoreCase = true) }

    fun createCategory(name: String) = edit { repository.insertCategory(name.trim()) }

    fun renameCategory(category: Category, name: String) = edit { repository.renameCategory(category.id, name.trim()) }

    fun deleteCategory(category: Category) = edit { repository.deleteCategory(category.id) }

    private fun edit(block: suspend () -> Unit) {
        dismissDialog()
        screenModelScope.launch {
            block()
            reload()
        }
    }
}

/** The dialogs of the novel categories page. */
sealed interface NovelCategoryDialog {
    data object Create : NovelCategoryDialog
    data class Rename(val category: Category) : NovelCategoryDialog
    data class Delete(val category: Category) : NovelCategoryDialog
}
