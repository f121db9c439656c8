package eu.kanade.tachiyomi.ui.entries.novel.interactor

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.category.components.ChangeCategoryDialog
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.entries.novel.NovelCategoryScreen
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.core.common.util.lang.launchNonCancellable
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

// Migration search comes with the browse part.
class SearchNovelScreen(val novelId: Long) : Screen() {
    @Composable
    override fun Content() = Unit
}

/**
 * The categories of library novels: a category all of [novelIds] hold starts checked; the chosen
 * ones become each novel's categories, and the screen closes (none yet: Edit categories opens them).
 */
class ChangeNovelCategoryScreen(val novelIds: List<Long>) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        val selection by produceState<List<CheckboxState<Category>>?>(null) {
            val repository = Injekt.get<NovelCategoryRepository>()
            val held = novelIds.map { id -> repository.getCategoriesByNovelId(id).mapTo(mutableSetOf()) { it.id } }
            value = repository.getCategories().filterNot { it.id == 0L }.map { category ->
                if (held.all { category.id in it }) CheckboxState.State.Checked(category) else CheckboxState.State.None(category)
            }
        }
        selection?.let { initial ->
            ChangeCategoryDialog(
                initial,
                // The dialog closes after its choice; Edit categories has already put the category
                // screen in this one's place.
                { if (navigator.lastItem == this) navigator.pop() },
                { navigator.replace(NovelCategoryScreen()) },
                { include, _ ->
                    scope.launchNonCancellable {
                        val setNovelCategories = Injekt.get<SetNovelCategories>()
                        novelIds.forEach { setNovelCategories.await(it, include) }
                    }
                },
            )
        }
    }
}
