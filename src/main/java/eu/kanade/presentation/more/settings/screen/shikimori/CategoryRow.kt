/*
 * Renders one lazy-list row that shows and edits which library category a Shikimori import status
 * maps to. The row's status is read from items at the given index and must be a
 * ShikimoriImportStatus, or the cast throws. The current category name is looked up in the
 * PickSources state, and a new pick goes back to the model through StatusCategoryChanged.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.util.runComposable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import kotlin.jvm.functions.Function4
import tachiyomi.data.shikimori.ShikimoriImportStatus
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

class CategoryRow(
    val screen: ShikimoriImportScreen,
    val sources: ShikimoriImportScreenModel.State.PickSources,
    val model: ShikimoriImportScreenModel,
    val items: List<Any?>,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        runComposable(composer, changed) {
            val status = items[index] as ShikimoriImportStatus
            val categoryId = sources.statusCategoryIds[status]
            // If the status has no mapped id, or no category has that id, the localized none label
            // is shown instead.
            val found = sources.categories.find { it.id == categoryId }?.name
                ?: stringResource(AYMR.strings.anixart_import_category_none)
            screen.CategorySpinner(
                label = screen.statusLabel(status),
                selected = found,
                categories = sources.categories,
                onSelected = remember(model, status) { StatusCategoryChanged(model, status) },
            )
        }
    }
}
