package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** Side-effect collectors for AnimeLibraryTab. */
internal fun CoroutineScope.contentEffectBlock(
    screenModel: AnimeLibraryScreenModel,
    novelScreenModel: NovelLibraryScreenModel?,
    pendingNovelSearchQuery: MutableState<String?>,
    isAurora: Boolean,
    sectionTabs: List<Pair<AnimeLibraryTab.Section, *>>,
    novelTabIndex: Int,
    auroraPageCount: Int,
    auroraPagerState: PagerState,
) {
    // Runs in its own coroutine so the other collectors below start without waiting for it.
    launch { screenModel.animeScreenModelEffect() }

    // Route novel search queries to the novel screen model. The query is also
    // stashed so it can be replayed if the novel screen model isn't bound yet.
    launch {
        AnimeLibraryTab.novelQueryEvent.receiveAsFlow().collect { query ->
            pendingNovelSearchQuery.value = query
            // With no novel screen model the query is only stashed; novelQueryFlushBlock replays
            // it once one exists.
            novelScreenModel?.search(query)
        }
    }

    // Open the library settings sheet when requested.
    launch {
        // collectLatest cancels a still-running handler when a newer request arrives.
        AnimeLibraryTab.requestSettingsSheetEvent.receiveAsFlow().collectLatest {
            screenModel.showSettingsDialog()
        }
    }

    // Aurora: scroll the pager to the page of the requested section.
    launch {
        AnimeLibraryTab.requestSectionEvent.receiveAsFlow().collectLatest { section ->
            if (!isAurora) return@collectLatest
            val targetPage =
                when (section) {
                    // indexOfFirst gives -1 when the section has no tab; the range check below
                    // rejects it.
                    AnimeLibraryTab.Section.Anime -> sectionTabs.indexOfFirst { it.first == AnimeLibraryTab.Section.Anime }
                    AnimeLibraryTab.Section.Manga -> sectionTabs.indexOfFirst { it.first == AnimeLibraryTab.Section.Manga }
                    AnimeLibraryTab.Section.Novel -> novelTabIndex
                }
            // Also skips the scroll when already on the target page.
            if (targetPage in 0 until auroraPageCount && auroraPagerState.currentPage != targetPage) {
                auroraPagerState.scrollToPage(targetPage)
            }
        }
    }
}
