/*
 * The History tab shows a pager of history sections (only the novel page is in its list) under a
 * header row with a resume button. That button and reselecting the tab both call
 * openLatestHistoryEntry. It reads the last anime, manga and novel history records, drops those
 * whose home sections are hidden, and asks resolveLatestHistoryContentTab which is newest. It then
 * starts the player, starts the reader activity, or pushes the novel reader screen. The date-based
 * overload does the comparison, and the suspend overload gathers the same inputs itself from
 * injected repositories and preferences.
 */
package eu.kanade.tachiyomi.ui.history

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.TabOptions
import eu.kanade.presentation.components.TabbedScreenAurora
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.util.Tab
import eu.kanade.tachiyomi.ui.history.novel.novelHistoryTab
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.launch
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import android.app.Application
import android.content.Intent
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.ui.main.MainActivity
import eu.kanade.tachiyomi.ui.player.PlayerActivity
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import java.util.Date
import tachiyomi.domain.history.anime.repository.AnimeHistoryRepository
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.getInstance

/**
 * The History tab of the home shell: a page per section (the novel page so far; anime and manga
 * join as their pages land). Its resume action, or reselecting the tab, opens the most recent
 * entry across the visible sections.
 */
data object HistoriesTab : Tab {

    /**
     * Built during composition because the title and icon come from composable resource and
     * painter lookups.
     */
    override val options: TabOptions
        @Composable
        get() = TabOptions(
            index = 2u,
            title = stringResource(MR.strings.history),
            icon = rememberVectorPainter(Icons.Outlined.History),
        )

    /**
     * Reselecting the tab takes the same resume path as the header's play button.
     */
    override suspend fun onReselect(navigator: Navigator) {
        openLatestHistoryEntry(navigator)
    }

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        // The pager's page count is read from this list, so adding a section tab here also grows
        // the pager.
        val tabs = persistentListOf(novelHistoryTab())
        val state = rememberPagerState { tabs.size }
        val colors = AuroraTheme.colors
        // titleRes and both search queries are null, the search callbacks do nothing, and
        // isMangaTab is always false; headerContent supplies the title row and resume button.
        TabbedScreenAurora(
            titleRes = null,
            tabs = tabs,
            state = state,
            mangaSearchQuery = null,
            onChangeMangaSearchQuery = {},
            animeSearchQuery = null,
            onChangeAnimeSearchQuery = {},
            isMangaTab = { false },
            headerContent = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(MR.strings.history),
                        style = AuroraTheme.typography.titleLarge,
                        color = colors.textPrimary,
                        modifier = Modifier.padding(horizontal = 16.dp).weight(1f),
                    )
                    // The scope is tied to this composition, so a lookup still running is
                    // cancelled when the tab leaves composition.
                    IconButton(onClick = { scope.launch { openLatestHistoryEntry(navigator) } }) {
                        Icon(Icons.Outlined.PlayArrow, contentDescription = stringResource(MR.strings.action_resume))
                    }
                }
            },
        )
    }
}

/**
 * Resumes the newest history entry among the visible sections, doing nothing if there is none or
 * its episode or chapter can no longer be found.
 */
private suspend fun openLatestHistoryEntry(navigator: Navigator) {
    val animeHistoryRepo = Injekt.getInstance<AnimeHistoryRepository>()
    val mangaHistoryRepo = Injekt.getInstance<MangaHistoryRepository>()
    val novelHistoryRepo = Injekt.getInstance<NovelHistoryRepository>()
    val episodeRepo = Injekt.getInstance<EpisodeRepository>()
    val chapterRepo = Injekt.getInstance<ChapterRepository>()
    val prefs = Injekt.getInstance<PlayerPreferences>()
    val context = Injekt.getInstance<Application>()

    // All three repositories are queried even for hidden sections; visibility only filters the
    // dates afterwards.
    val lastAnime = animeHistoryRepo.getLastAnimeHistory()
    val lastManga = mangaHistoryRepo.getLastMangaHistory()
    val lastNovel = novelHistoryRepo.getLastNovelHistory()

    // Hidden sections never count as the latest entry
    val uiPreferences = Injekt.getInstance<UiPreferences>()
    val showAnimeSection = uiPreferences.showAnimeSection().get()
    val showMangaSection = uiPreferences.showMangaSection().get()
    val showNovelSection = uiPreferences.showNovelSection().get()

    // Example: anime seen at 10:00, manga read at 11:00 but hidden, novel read at 09:00; manga's
    // date becomes null, so ANIME wins.
    when (
        resolveLatestHistoryContentTab(
            animeSeenAt = lastAnime?.seenAt.takeIf { showAnimeSection },
            mangaReadAt = lastManga?.readAt.takeIf { showMangaSection },
            novelReadAt = lastNovel?.readAt.takeIf { showNovelSection },
        )
    ) {
        HistoryContentTab.ANIME -> {
            // ANIME is chosen only when lastAnime supplied a date, so the early return here is
            // really for an episode that no longer exists.
            val anime = lastAnime ?: return
            val episode = episodeRepo.getEpisodeById(anime.episodeId) ?: return
            // With the external-player preference, launching goes through MainActivity's helper
            // with true as the last argument; otherwise PlayerActivity is started directly.
            // NEW_TASK is required because the context is the Application rather than an Activity.
            if (prefs.alwaysUseExternalPlayer().get()) {
                MainActivity.startPlayerActivity(
                    context,
                    episode.animeId,
                    episode.id,
                    true,
                )
            } else {
                context.startActivity(
                    PlayerActivity.newIntent(context, episode.animeId, episode.id)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
        // Same lookup as anime: a missing chapter ends the call silently, and NEW_TASK is added
        // for the Application context.
        HistoryContentTab.MANGA -> {
            val manga = lastManga ?: return
            val chapter = chapterRepo.getChapterById(manga.chapterId) ?: return
            context.startActivity(
                ReaderActivity.newIntent(context, chapter.mangaId, chapter.id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
        // Novels open as a screen inside the current navigator, keyed only by chapter id, rather
        // than as a separate activity.
        HistoryContentTab.NOVEL -> {
            val novel = lastNovel ?: return
            navigator.push(NovelReaderScreen(novel.chapterId))
        }
        // No visible section has a history entry, so nothing is opened.
        null -> Unit
    }
}

/**
 * Applies the same visibility filtering as openLatestHistoryEntry but fetches its own inputs;
 * every dependency defaults to its Injekt instance and can be passed in explicitly.
 */
internal suspend fun resolveLatestHistoryContentTab(
    animeHistoryRepo: AnimeHistoryRepository = Injekt.getInstance<AnimeHistoryRepository>(),
    mangaHistoryRepo: MangaHistoryRepository = Injekt.getInstance<MangaHistoryRepository>(),
    novelHistoryRepo: NovelHistoryRepository = Injekt.getInstance<NovelHistoryRepository>(),
    uiPreferences: UiPreferences = Injekt.getInstance<UiPreferences>(),
): HistoryContentTab? {
    val showAnimeSection = uiPreferences.showAnimeSection().get()
    val showMangaSection = uiPreferences.showMangaSection().get()
    val showNovelSection = uiPreferences.showNovelSection().get()

    val animeSeenAt = animeHistoryRepo.getLastAnimeHistory()?.seenAt.takeIf { showAnimeSection }
    val mangaReadAt = mangaHistoryRepo.getLastMangaHistory()?.readAt.takeIf { showMangaSection }
    val novelReadAt = novelHistoryRepo.getLastNovelHistory()?.readAt.takeIf { showNovelSection }

    return resolveLatestHistoryContentTab(
        animeSeenAt = animeSeenAt,
        mangaReadAt = mangaReadAt,
        novelReadAt = novelReadAt,
    )
}

/**
 * Compares epoch milliseconds and drops null dates; if all are null the result is null. On a tie
 * maxByOrNull keeps the first pair in list order (anime, manga, novel), so anime 1000 against
 * novel 1000 yields ANIME.
 */
internal fun resolveLatestHistoryContentTab(
    animeSeenAt: Date?,
    mangaReadAt: Date?,
    novelReadAt: Date?,
): HistoryContentTab? {
    return listOfNotNull(
        animeSeenAt?.time?.let { it to HistoryContentTab.ANIME },
        mangaReadAt?.time?.let { it to HistoryContentTab.MANGA },
        novelReadAt?.time?.let { it to HistoryContentTab.NOVEL },
    ).maxByOrNull { it.first }?.second
}
