/*
 * Assembles the statistics screen from three tabs. The anime and manga tabs are built by their own
 * tab functions, and the novel tab from a model created here. They are shown in a pager under a
 * top bar that pops back, and each tab draws its page from the state its model publishes.
 */
package eu.kanade.tachiyomi.ui.stats

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.components.TabbedScreenAurora
import eu.kanade.presentation.more.stats.StatsScreenContent
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.stats.anime.animeStatsTab
import eu.kanade.tachiyomi.ui.stats.manga.mangaStatsTab
import eu.kanade.tachiyomi.ui.stats.novel.NovelStatsScreenModel
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import androidx.compose.runtime.collectAsState

/**
 * Statistics, from More: a page per media (anime, manga, novel).
 */
object StatsTab : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Remembered against this screen, like the anime tab's model, so it survives
        // recomposition.
        val novelModel = rememberScreenModel { NovelStatsScreenModel() }
        val novelState by novelModel.state.collectAsState()
        // Rebuilt on each recomposition so the novel tab's content reads the latest novelState;
        // the list order is the page order.
        val tabs = persistentListOf(
            animeStatsTab(),
            mangaStatsTab(),
            TabContent(
                titleRes = AYMR.strings.label_novel,
                content = { contentPadding, _ -> StatsScreenContent(state = novelState, padding = contentPadding) },
            ),
        )
        // The page count comes from the tab list, three here.
        val pagerState = rememberPagerState { tabs.size }
        Scaffold(
            topBar = { AppBar(title = stringResource(AYMR.strings.aurora_statistics), navigateUp = navigator::pop) },
        ) { padding ->
            Box(Modifier.padding(padding)) {
                // titleRes is null because the top bar already shows the title. No search query is
                // passed, and the change handlers do nothing.
                TabbedScreenAurora(
                    titleRes = null,
                    tabs = tabs,
                    state = pagerState,
                    mangaSearchQuery = null,
                    onChangeMangaSearchQuery = {},
                    animeSearchQuery = null,
                    onChangeAnimeSearchQuery = {},
                    isMangaTab = { false },
                )
            }
        }
    }
}
