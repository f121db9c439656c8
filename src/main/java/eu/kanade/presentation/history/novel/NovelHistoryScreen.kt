/*
 * Renders the novel reading history. NovelHistoryScreen wraps a scaffold with a snackbar host
 * around NovelHistoryScreenContent. That content lays out the screen model's flat list of date
 * headers and entries in a fast-scroll lazy column, width-limited and centred by the adaptive
 * layout spec. Clicks on an entry's cover, resume and delete controls go back to the caller with
 * that entry's history record. The screen keeps no state of its own besides the theme
 * subscription.
 */
package eu.kanade.presentation.history.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.components.relativeDateText
import eu.kanade.presentation.history.novel.components.NovelHistoryItem
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.presentation.util.animateItemFastScroll
import eu.kanade.tachiyomi.ui.history.novel.NovelHistoryScreenModel
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations
import tachiyomi.presentation.core.components.FastScrollLazyColumn
import tachiyomi.presentation.core.components.ListGroupHeader
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@Composable
fun NovelHistoryScreen(
    state: NovelHistoryScreenModel.State,
    snackbarHostState: SnackbarHostState,
    onClickCover: (NovelHistoryWithRelations) -> Unit,
    onClickResume: (NovelHistoryWithRelations) -> Unit,
    onClickDelete: (NovelHistoryWithRelations) -> Unit,
) {
    // Reading the collected theme value during composition subscribes this composable, so a theme
    // change triggers recomposition even though the value itself is discarded.
    val uiPreferences = Injekt.get<UiPreferences>()
    uiPreferences.appTheme().collectAsState().value

    // The transparent container lets whatever is drawn behind the scaffold show through.
    Scaffold(
        containerColor = Color.Transparent,
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) },
        content = { contentPadding ->
            NovelHistoryScreenContent(
                list = state.list,
                contentPadding = contentPadding,
                onClickCover = onClickCover,
                onClickResume = onClickResume,
                onClickDelete = onClickDelete,
            )
        },
    )
}

@Composable
fun NovelHistoryScreenContent(
    list: List<NovelHistoryUiModel>,
    contentPadding: PaddingValues,
    onClickCover: (NovelHistoryWithRelations) -> Unit,
    onClickResume: (NovelHistoryWithRelations) -> Unit,
    onClickDelete: (NovelHistoryWithRelations) -> Unit,
) {
    val adaptiveSpec = rememberAuroraAdaptiveSpec()
    // The list is capped at the adaptive spec's maximum list width and centred within wider
    // screens.
    val contentMaxWidth = adaptiveSpec.listMaxWidthDp
    FastScrollLazyColumn(
        modifier = Modifier.auroraCenteredMaxWidth(contentMaxWidth),
        contentPadding = contentPadding,
    ) {
        // Keys come from the data-class hash of each entry, so an entry whose fields change gets a
        // new key. contentType keeps headers and rows in separate reuse pools.
        items(
            items = list,
            key = { "history-${it.hashCode()}" },
            contentType = {
                when (it) {
                    is NovelHistoryUiModel.Header -> "header"
                    is NovelHistoryUiModel.Item -> "item"
                }
            },
        ) { uiModel ->
            when (uiModel) {
                is NovelHistoryUiModel.Header -> {
                    // The header shows its date as relative text.
                    ListGroupHeader(
                        modifier = Modifier.animateItemFastScroll(),
                        text = relativeDateText(uiModel.date),
                    )
                }
                is NovelHistoryUiModel.Item -> {
                    // Each callback is bound to this entry's record, so the caller learns which
                    // history row was acted on.
                    val item = uiModel.item
                    NovelHistoryItem(
                        modifier = Modifier.animateItemFastScroll(),
                        history = item,
                        onClickCover = { onClickCover(item) },
                        onClickResume = { onClickResume(item) },
                        onClickDelete = { onClickDelete(item) },
                    )
                }
            }
        }
    }
}
