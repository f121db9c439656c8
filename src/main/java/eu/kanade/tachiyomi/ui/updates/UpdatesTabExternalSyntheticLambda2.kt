/*
 * Renders the anime updates content for a scaffold slot from the current state items. It builds
 * three callbacks (open an update, act on a cover, refresh the library) and keeps each in the
 * composer's remembered slots until a captured object changes. Only the bottom padding is passed
 * on to AnimeUpdatesAuroraContent.
 */
package eu.kanade.tachiyomi.ui.updates

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.updates.anime.AnimeUpdatesAuroraContent
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesScreenModel
import kotlinx.coroutines.CoroutineScope

class UpdatesTabExternalSyntheticLambda2(
    private val navigator: Navigator,
    private val scope: CoroutineScope,
    private val context: Context,
    private val preferences: PlayerPreferences,
    private val model: AnimeUpdatesScreenModel,
    private val state: MutableState<AnimeUpdatesScreenModel.State>,
) : (PaddingValues, SnackbarHostState, Composer, Int) -> Unit {
    override fun invoke(paddingValues: PaddingValues, snackbarHost: SnackbarHostState, composer: Composer, changed: Int) {
        var flag = changed
        // Bits 1 and 2 (mask 6) carry the padding's change state from the caller; zero means
        // unknown, so it is filled here: 4 if the padding differs from the last composition, 2 if
        // equal.
        if ((changed and 6) == 0) {
            flag = flag or if (composer.changed(paddingValues)) 4 else 2
        }
        // Skip the content when the padding is unchanged and recomposition may be skipped
        if (!composer.shouldExecute((flag and 0x83) != 130, flag and 1)) {
            // For example, a flag that masks with 0x83 to exactly 130 gives shouldExecute false,
            // while flag 2 or 4 masks to 2 or 4 and the content runs.
            composer.skipToGroupEnd()
        } else {
            val updateItems = state.value.items
            val changedNav = composer.changedInstance(navigator)
            // The three rememberedValue reads take consecutive slots in this fixed order;
            // reordering them, or skipping one on some passes, would hand a block another block's
            // stored callback.
            var onUpdate = composer.rememberedValue()
            if (changedNav || onUpdate === Composer.Empty) {
                onUpdate = UpdatesTabExternalSyntheticLambda9(navigator, 0)
                composer.updateRememberedValue(onUpdate)
            }
            val onUpdateClick = onUpdate as (Any?) -> Unit

            val changedScope1 = composer.changedInstance(scope)
            // Uses or rather than || so every changedInstance call runs, keeping the composer's
            // slot sequence the same whichever object changed.
            val changedScope2 = changedScope1 or composer.changedInstance(context)
            val changedScope3 = changedScope2 or composer.changedInstance(preferences)
            var onCoverClick = composer.rememberedValue()
            if (changedScope3 || onCoverClick === Composer.Empty) {
                onCoverClick = UpdatesTabExternalSyntheticLambda10(scope, context, preferences)
                composer.updateRememberedValue(onCoverClick)
            }
            val onCoverClickFn = onCoverClick as (Long, Long) -> Unit

            val changedModel = composer.changedInstance(model)
            var onRefresh = composer.rememberedValue()
            if (changedModel || onRefresh === Composer.Empty) {
                // A bound reference to this model instance; it is rebuilt only when
                // changedInstance sees a different model.
                val updateLibrary: () -> Unit = model::updateLibrary
                onRefresh = updateLibrary
                composer.updateRememberedValue(onRefresh)
            }
            val onRefreshFn = onRefresh as () -> Unit

            // Keeps only the bottom inset; the top and side padding become zero.
            val bottomPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding())
            runComposable(composer, 0) {
                AnimeUpdatesAuroraContent(
                    updateItems,
                    { item -> onUpdateClick(item.update.animeId) },
                    { item, _ -> onCoverClickFn(item.update.animeId, item.update.episodeId) },
                    onRefreshFn,
                    bottomPadding,
                )
            }
        }
        return Unit
    }
}
