/*
 * Shows the novel sources under headers from the screen model, choosing between a loading screen,
 * an empty screen and a lazy list. Before drawing the list, it precomputes one stable key per
 * entry. Each entry is then drawn as a header text or as a source row whose buttons report back
 * through onClickItem, with the listing to open, and onClickPin. Pinning and order are decided by
 * the model; this screen only reflects source.pinned and supportsLatest.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material.icons.outlined.PushPin
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.browse.novel.components.BaseNovelSourceItem
import eu.kanade.tachiyomi.ui.browse.novel.source.NovelSourcesScreenModel
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.domain.source.novel.model.Source
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen

/** Which listing a source opens on. */
enum class NovelListing { Popular, Latest }

/** The novel sources, grouped under their headers; a row opens the source, "Latest" its latest listing. */
@Composable
fun NovelSourcesScreen(
    state: NovelSourcesScreenModel.State,
    contentPadding: PaddingValues,
    onClickItem: (Source, NovelListing) -> Unit,
    onClickPin: (Source) -> Unit,
) {
    when {
        // Loading is checked first, so isEmpty only counts once loading has ended.
        state.isLoading -> LoadingScreen(Modifier.padding(contentPadding))
        state.isEmpty -> EmptyScreen(MR.strings.source_empty_screen, Modifier.padding(contentPadding))
        else -> {
            val context = LocalContext.current
            LazyColumn(contentPadding = contentPadding) {
                // A pinned source is listed twice (pinned, then under its language): its key
                // carries the header it follows.
                var header = ""
                // Walks the items in order: a header stores its key in header, and each following
                // source uses that key as its prefix. A pinned header followed by source 5 gives
                // the pinned header key plus "-source-5", while the same source under "en" gives
                // "header-en-source-5".
                val keys = state.items.map {
                    when (it) {
                        is NovelSourceUiModel.Header -> "header-${it.language}".also { key -> header = key }
                        is NovelSourceUiModel.Item -> "$header-source-${it.source.id}"
                    }
                }
                // Keys are looked up by index, so they must be built from the same items list
                // drawn here.
                itemsIndexed(
                    items = state.items,
                    key = { index, _ -> keys[index] },
                ) { _, model ->
                    when (model) {
                        is NovelSourceUiModel.Header -> Text(
                            text = if (model.language == NovelSourcesScreenModel.PINNED_KEY) {
                                // The PINNED_KEY header gets the localized pinned label instead of
                                // a language name.
                                stringResource(MR.strings.pinned_sources)
                            } else {
                                LocaleHelper.getSourceDisplayName(context, model.language)
                            },
                            style = MaterialTheme.typography.titleSmall,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                        )
                        is NovelSourceUiModel.Item -> BaseNovelSourceItem(
                            source = model.source,
                            showLanguage = false,
                            onClickItem = { onClickItem(model.source, NovelListing.Popular) },
                            action = { source ->
                                if (source.supportsLatest) {
                                    // Shown only for sources that support a latest listing; the
                                    // row click itself always opens Popular.
                                    TextButton(onClick = { onClickItem(source, NovelListing.Latest) }) {
                                        Text(stringResource(MR.strings.latest))
                                    }
                                }
                                IconButton(onClick = { onClickPin(source) }) {
                                    // The pin is filled for a pinned source and outlined
                                    // otherwise, and the description names the action the click
                                    // will take.
                                    Icon(
                                        imageVector = if (source.pinned) Icons.Filled.PushPin else Icons.Outlined.PushPin,
                                        contentDescription = stringResource(
                                            if (source.pinned) MR.strings.action_unpin else MR.strings.action_pin,
                                        ),
                                    )
                                }
                            },
                        )
                    }
                }
            }
        }
    }
}
