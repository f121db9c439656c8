/*
 * Renders the novel updates content for a scaffold slot: it reads items from state, remembers two
 * callbacks built on the navigator and one refresh callback, and passes them with bottom-only
 * padding to NovelUpdatesAuroraContent. Refresh here starts the novel update job through
 * UpdatesTabExternalSyntheticLambda15 rather than a screen-model method, so its keys are the
 * context plus the label and title strings.
 */
package eu.kanade.tachiyomi.ui.updates

import eu.kanade.presentation.util.runComposable
import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.updates.novel.NovelUpdatesAuroraContent
import eu.kanade.tachiyomi.ui.updates.novel.NovelUpdatesScreenModel

class UpdatesTabExternalSyntheticLambda4(
    private val navigator: Navigator,
    private val context: Context,
    private val label: String,
    private val title: String,
    private val state: MutableState<NovelUpdatesScreenModel.State>,
) : (PaddingValues, SnackbarHostState, Composer, Int) -> Unit {
    override fun invoke(paddingValues: PaddingValues, snackbarHost: SnackbarHostState, composer: Composer, changed: Int) {
        var flag = changed
        // With bits 1 and 2 clear, the padding's change state is read from the composer: 4 for
        // changed, 2 for equal.
        if ((changed and 6) == 0) {
            flag = flag or if (composer.changed(paddingValues)) 4 else 2
        }
        // Skip the content when the padding is unchanged and recomposition may be skipped
        if (!composer.shouldExecute((flag and 0x83) != 130, flag and 1)) {
            composer.skipToGroupEnd()
        } else {
            val updateItems = state.value.items
            val changedNav = composer.changedInstance(navigator)
            var onUpdate = composer.rememberedValue()
            if (changedNav || onUpdate === Composer.Empty) {
                onUpdate = UpdatesTabExternalSyntheticLambda9(navigator, 9)
                composer.updateRememberedValue(onUpdate)
            }
            val onUpdateClick = onUpdate as (Any?) -> Unit

            // The navigator is checked again because each changedInstance call compares against
            // its own slot; both callbacks therefore renew together when the navigator changes.
            val changedNavPanels = composer.changedInstance(navigator)
            var onBookmarkClick = composer.rememberedValue()
            if (changedNavPanels || onBookmarkClick === Composer.Empty) {
                onBookmarkClick = UpdatesTabExternalSyntheticLambda9(navigator, 10)
                composer.updateRememberedValue(onBookmarkClick)
            }
            val onBookmarkClickFn = onBookmarkClick as (Any?) -> Unit

            val changedContext = composer.changedInstance(context)
            // changed compares the strings by equality, while changedInstance compares context by
            // identity, so an equal but new label string does not rebuild the callback.
            val changedLabel = composer.changed(label)
            // The non-short-circuit or keeps all three comparisons running, so the slot order
            // stays fixed.
            val changedCombined = changedContext or changedLabel
            val changedTitle = composer.changed(title)
            val combinedChanged = changedCombined or changedTitle
            var onRefresh = composer.rememberedValue()
            if (combinedChanged || onRefresh === Composer.Empty) {
                onRefresh = UpdatesTabExternalSyntheticLambda15(context, title, label)
                composer.updateRememberedValue(onRefresh)
            }
            val onRefreshFn = onRefresh as () -> Unit

            // Only the bottom inset survives; the other edges are zero.
            val bottomPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding())
            runComposable(composer, 0) {
                NovelUpdatesAuroraContent(
                    updateItems,
                    onUpdateClick,
                    onBookmarkClickFn,
                    onRefreshFn,
                    bottomPadding,
                )
            }
        }
        return Unit
    }
}
