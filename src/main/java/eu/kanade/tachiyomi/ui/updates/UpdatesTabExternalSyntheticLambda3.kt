/*
 * Renders the manga updates content for a scaffold slot the same way as the anime version: current
 * items from state, three remembered callbacks and bottom-only padding. Here the update and cover
 * callbacks go to MangaUpdatesAuroraContent unchanged rather than wrapped per item.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import eu.kanade.presentation.util.runComposable
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.updates.manga.MangaUpdatesAuroraContent
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesScreenModel

class UpdatesTabExternalSyntheticLambda3(
    private val navigator: Navigator,
    private val context: Context,
    private val model: MangaUpdatesScreenModel,
    private val state: MutableState<MangaUpdatesScreenModel.State>,
) : (PaddingValues, SnackbarHostState, Composer, Int) -> Unit {
    override fun invoke(paddingValues: PaddingValues, snackbarHost: SnackbarHostState, composer: Composer, changed: Int) {
        var flag = changed
        // Zero in bits 1 and 2 means the padding's state is unknown; composer.changed then sets 4
        // for a new value or 2 for an equal one.
        if ((changed and 6) == 0) {
            flag = flag or if (composer.changed(paddingValues)) 4 else 2
        }
        // Skip the content when the padding is unchanged and recomposition may be skipped
        if (!composer.shouldExecute((flag and 0x83) != 130, flag and 1)) {
            // Reached when masking with 0x83 gives exactly 130 and the composer allows skipping,
            // so no remembered slot is read on this pass.
            composer.skipToGroupEnd()
        } else {
            val updateItems = state.value.items
            val changedNav = composer.changedInstance(navigator)
            var onUpdate = composer.rememberedValue()
            if (changedNav || onUpdate === Composer.Empty) {
                // Mode 8 of UpdatesTabExternalSyntheticLambda9, bound to navigator; it is replaced
                // only when a different navigator instance arrives.
                onUpdate = UpdatesTabExternalSyntheticLambda9(navigator, 8)
                composer.updateRememberedValue(onUpdate)
            }
            val onUpdateClick = onUpdate as (Any?) -> Unit

            val changedContext = composer.changedInstance(context)
            var onCoverClick = composer.rememberedValue()
            if (changedContext || onCoverClick === Composer.Empty) {
                // Keyed on the identity of context alone, so the same context keeps the first
                // callback built.
                onCoverClick = UpdatesTabExternalSyntheticLambda12(context, 0)
                composer.updateRememberedValue(onCoverClick)
            }
            val onCoverClickFn = onCoverClick as (Any?, Any?) -> Unit

            val changedModel = composer.changedInstance(model)
            var onRefresh = composer.rememberedValue()
            if (changedModel || onRefresh === Composer.Empty) {
                val updateLibrary: () -> Unit = model::updateLibrary
                onRefresh = updateLibrary
                composer.updateRememberedValue(onRefresh)
            }
            val onRefreshFn = onRefresh as () -> Unit

            // Drops the top and side insets, keeping only the bottom one.
            val bottomPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding())
            runComposable(composer, 0) {
                MangaUpdatesAuroraContent(
                    updateItems,
                    onUpdateClick,
                    onCoverClickFn,
                    onRefreshFn,
                    bottomPadding,
                )
            }
        }
        return Unit
    }
}
