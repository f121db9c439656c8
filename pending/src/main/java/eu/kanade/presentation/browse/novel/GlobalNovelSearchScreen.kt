/*
 * Renders the global novel search screen: a scaffold whose top bar holds a search toolbar driven
 * by the screen model's query and source filter, and whose body lists the per-source results in a
 * width-capped lazy column. GlobalNovelSearchScreen holds no state of its own; it reads the passed
 * State and forwards every user action through its callbacks. GlobalSearchContent receives only
 * the results map and hands it, with the item callbacks, to globalSearchItems, which adds the rows
 * inside the lazy column.
 */
package eu.kanade.presentation.browse.novel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import eu.kanade.presentation.components.SearchToolbar
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.theme.aurora.adaptive.rememberAuroraAdaptiveSpec
import eu.kanade.tachiyomi.novelsource.CatalogueSource
import eu.kanade.tachiyomi.novelsource.Source
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.NovelSearchScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.SearchItemResult
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.SourceFilter
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Both the toolbar's back action and its close-search action go to onBackClick, so closing the
 * search leaves the screen instead of only clearing the query.
 */
@Composable
fun GlobalNovelSearchScreen(
    state: NovelSearchScreenModel.State,
    onBackClick: () -> Unit,
    onChangeSearchQuery: (String?) -> Unit,
    onSearchClick: (query: String) -> Unit,
    onChangeSearchFilter: (SourceFilter) -> Unit,
    onToggleResults: () -> Unit,
    getNovel: @Composable (Novel) -> State<Novel>,
    onClickSource: (source: Source) -> Unit,
    onClickItem: (novel: Novel) -> Unit,
    onLongClickItem: (novel: Novel) -> Unit,
) {
    // The scaffold supplies scrollBehavior to the top bar and paddingValues to the body, which
    // GlobalSearchContent applies as the list's content padding.
    Scaffold(
        topBar = { scrollBehavior ->
            Column(
                modifier = Modifier.statusBarsPadding(),
            ) {
                // The enclosing column's statusBarsPadding keeps the toolbar below the system
                // status bar.
                SearchToolbar(
                    searchQuery = state.searchQuery,
                    placeholderText = stringResource(MR.strings.action_global_search_hint),
                    onBackClick = onBackClick,
                    onChangeSearchQuery = onChangeSearchQuery,
                    onSearch = onSearchClick,
                    onClickCloseSearch = onBackClick,
                    onToggleResults = onToggleResults,
                    searchFilter = state.searchFilter,
                    onChangeSearchFilter = onChangeSearchFilter,
                    scrollBehavior = scrollBehavior,
                )
            }
        },
    ) { paddingValues ->
        GlobalSearchContent(
            items = state.items,
            contentPadding = paddingValues,
            getNovel = getNovel,
            onClickSource = onClickSource,
            onClickItem = onClickItem,
            onLongClickItem = onLongClickItem,
        )
    }
}

@Composable
fun GlobalSearchContent(
    items: Map<CatalogueSource, SearchItemResult>,
    contentPadding: PaddingValues,
    getNovel: @Composable (Novel) -> State<Novel>,
    onClickSource: (source: Source) -> Unit,
    onClickItem: (novel: Novel) -> Unit,
    onLongClickItem: (novel: Novel) -> Unit,
) {
    val spec = rememberAuroraAdaptiveSpec()
    // updatesMaxWidthDp takes precedence; entryMaxWidthDp is used only when the spec gives no
    // updates width.
    val maxWidthDp = spec.updatesMaxWidthDp ?: spec.entryMaxWidthDp
    LazyColumn(
        modifier = Modifier.auroraCenteredMaxWidth(maxWidthDp = maxWidthDp),
        contentPadding = contentPadding,
    ) {
        // The map keys are the catalogue sources, each paired with its own search result, so each
        // source's result is laid out separately.
        globalSearchItems(
            items = items,
            getNovel = getNovel,
            onClickSource = onClickSource,
            onClickItem = onClickItem,
            onLongClickItem = onLongClickItem,
        )
    }
}
