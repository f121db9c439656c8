/*
 * Holds the values a list row or sheet needs and draws them through a composable invoke that takes
 * the caller's layout scope. Two of the holders pass an extension, its install step, its index and
 * the item's repo display name to the anime or manga item content composable. The third lays out
 * the video tracks of one hoster and reports taps with the hoster's index and the track's
 * position.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.browse.manga.ExtensionItemContent
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionUiModel
import eu.kanade.tachiyomi.ui.browse.manga.extension.MangaExtensionUiModel
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.VideoTrack

@Stable
data class AnimeExtensionItemRowContent(
    private val extension: AnimeExtension,
    private val installStep: InstallStep,
    private val index: Int,
    private val item: AnimeExtensionUiModel.Item,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // Modifier.weight is only reachable inside RowScope, so the call runs within the scope;
        // weight(1f) gives the content the row width that unweighted siblings leave free.
        with(scope) {
            AnimeExtensionItemContent(
                extension,
                installStep,
                index,
                item.repoDisplayName,
                Modifier.weight(1f),
            )
        }
    }
}

/**
 * Does the same as the anime holder, but for manga extensions, calling the manga package's
 * ExtensionItemContent.
 */
@Stable
data class MangaExtensionItemRowContent(
    private val extension: MangaExtension,
    private val installStep: InstallStep,
    private val index: Int,
    private val item: MangaExtensionUiModel.Item,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        with(scope) {
            ExtensionItemContent(
                extension,
                installStep,
                index,
                item.repoDisplayName,
                Modifier.weight(1f),
            )
        }
    }
}

/**
 * selectedIndices pairs a hoster index with a track position, or is null when nothing is selected.
 */
@Stable
data class HosterViewAction(
    private val hosterState: HosterState?,
    private val selectedIndices: Pair<Int, Int>?,
    val onToggleHoster: (Int, Int) -> Unit,
    private val index: Int,
) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // Any state other than Ready, null included, draws nothing.
        when (hosterState) {
            is HosterState.Ready -> {
                Column(
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    hosterState.videoList.forEachIndexed { i, video ->
                        val videoState = hosterState.videoState[i]
                        // A track is selected when it matches this hoster's index and its own position
                        val isSelected = selectedIndices == (index to i)

                        VideoTrack(
                            video,
                            videoState,
                            isSelected,
                            {
                                // Reports which hoster and track were tapped; what the toggle does
                                // is left to the caller.
                                onToggleHoster(index, i)
                            },
                            false,
                            null,
                        )
                    }
                }
            }
            else -> Unit
        }
    }
}
