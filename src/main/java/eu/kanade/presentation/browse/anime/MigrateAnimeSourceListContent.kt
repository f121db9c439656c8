/*
 * Shows the migration source list, switching with an animation between a loading indicator and the
 * source rows. The rows come from MigrateAnimeSourceItems, which receives every callback and sort
 * value unchanged.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.domain.source.interactor.SetMigrateSorting
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.presentation.core.screens.LoadingScreen

@Composable
internal fun MigrateAnimeSourceList(
    list: ImmutableList<MigrateAnimeSearchItem>,
    contentPadding: PaddingValues,
    onItemClick: (MigrateAnimeSearchItem) -> Unit,
    onItemLongClick: (MigrateAnimeSearchItem) -> Unit,
    mode: SetMigrateSorting.Mode,
    onModeClick: () -> Unit,
    direction: SetMigrateSorting.Direction,
    onDirectionClick: () -> Unit,
) {
    // An empty list is shown as loading, with no separate empty-state message; the transition runs
    // only when emptiness flips, not on every change to the list.
    AnimatedContent(
        targetState = list.isEmpty(),
        contentKey = { it },
    ) { isEmpty ->
        if (isEmpty) {
            // Padding goes on the modifier here because the loading screen does not scroll.
            LoadingScreen(Modifier.padding(contentPadding))
        } else {
            // Padding goes in as contentPadding so rows scroll across the full area while the
            // first and last rows still clear the insets.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize(),
                contentPadding = contentPadding,
            ) {
                MigrateAnimeSourceItems(
                    list = list,
                    onModeClick = onModeClick,
                    onDirectionClick = onDirectionClick,
                    mode = mode,
                    direction = direction,
                    onItemClick = onItemClick,
                    onItemLongClick = onItemLongClick,
                )
            }
        }
    }
}
