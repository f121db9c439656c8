/*
 * Renders one lazy-list row for a Shikimori import status, passing the headline and leading
 * content to the screen's StatusHeadline and StatusLeading. The item at the index must be a
 * ShikimoriImportStatus, or the cast throws. The leading content also receives the PickSources
 * state and the model.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.util.runComposable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import kotlin.jvm.functions.Function4
import tachiyomi.data.shikimori.ShikimoriImportStatus

class StatusItem(
    val screen: ShikimoriImportScreen,
    val sources: ShikimoriImportScreenModel.State.PickSources,
    val model: ShikimoriImportScreenModel,
    val items: List<Any?>,
) : Function4<LazyItemScope, Int, Composer?, Int, Unit> {
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer?, changed: Int) {
        runComposable(composer, changed) {
            val status = items[index] as ShikimoriImportStatus
            ListItem(
                headlineContent = { screen.StatusHeadline(status) },
                leadingContent = { screen.StatusLeading(sources, status, model) },
            )
        }
    }
}
