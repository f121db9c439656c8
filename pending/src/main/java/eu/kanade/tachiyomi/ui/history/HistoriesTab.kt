package eu.kanade.tachiyomi.ui.history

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
 * Resumes the most recent history entry across the visible sections. It does nothing when there is
 * no such entry or its episode or chapter is gone.
 */
private suspend fun openLatestHistoryEntry(navigator: Navigator) {
    val animeHistoryRepo = Injekt.getInstance<AnimeHistoryRepository>()
    val mangaHistoryRepo = Injekt.getInstance<MangaHistoryRepository>()
    val novelHistoryRepo = Injekt.getInstance<NovelHistoryRepository>()
    val episodeRepo = Injekt.getInstance<EpisodeRepository>()
    val chapterRepo = Injekt.getInstance<ChapterRepository>()
    val prefs = Injekt.getInstance<PlayerPreferences>()
    val context = Injekt.getInstance<Application>()

    val lastAnime = animeHistoryRepo.getLastAnimeHistory()
    val lastManga = mangaHistoryRepo.getLastMangaHistory()
    val lastNovel = novelHistoryRepo.getLastNovelHistory()

    // Hidden sections never count as the latest entry
    val uiPreferences = Injekt.getInstance<UiPreferences>()
    val showAnimeSection = uiPreferences.showAnimeSection().get()
    val showMangaSection = uiPreferences.showMangaSection().get()
    val showNovelSection = uiPreferences.showNovelSection().get()

    when (
        resolveLatestHistoryContentTab(
            animeSeenAt = lastAnime?.seenAt.takeIf { showAnimeSection },
            mangaReadAt = lastManga?.readAt.takeIf { showMangaSection },
            novelReadAt = lastNovel?.readAt.takeIf { showNovelSection },
        )
    ) {
        HistoryContentTab.ANIME -> {
            // ANIME is only chosen when lastAnime had a time, so this return is not reached for
            // that reason. The episode lookup can still find nothing, and then nothing opens.
            val anime = lastAnime ?: return
            val episode = episodeRepo.getEpisodeById(anime.episodeId) ?: return
            if (prefs.alwaysUseExternalPlayer().get()) {
                MainActivity.startPlayerActivity(
                    context,
                    episode.animeId,
                    episode.id,
                    true,
                )
            } else {
                // The context is the Application, not an Activity, so Android requires
                // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                context.startActivity(
                    PlayerActivity.newIntent(context, episode.animeId, episode.id)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
        HistoryContentTab.MANGA -> {
            val manga = lastManga ?: return
            val chapter = chapterRepo.getChapterById(manga.chapterId) ?: return
            context.startActivity(
                ReaderActivity.newIntent(context, chapter.mangaId, chapter.id)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        }
        HistoryContentTab.NOVEL -> {
            val novel = lastNovel ?: return
            // Novels open as a screen on the given navigator instead of a new activity.
            navigator.push(NovelReaderScreen(novel.chapterId))
        }
        null -> Unit
    }
}

/**
 * Reads the same inputs as openLatestHistoryEntry. Each dependency defaults to its Injekt
 * instance, so callers can pass their own.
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

internal fun resolveLatestHistoryContentTab(
    animeSeenAt: Date?,
    mangaReadAt: Date?,
    novelReadAt: Date?,
): HistoryContentTab? {
    // Picks the entry with the largest epoch-millisecond time. For example, anime 1000 and manga
    // 2000 give MANGA. maxByOrNull keeps the first of equal maxima, so ties favour ANIME, then
    // MANGA, then NOVEL. If all three are null, the list is empty and the result is null.
    return listOfNotNull(
        animeSeenAt?.time?.let { it to HistoryContentTab.ANIME },
        mangaReadAt?.time?.let { it to HistoryContentTab.MANGA },
        novelReadAt?.time?.let { it to HistoryContentTab.NOVEL },
    ).maxByOrNull { it.first }?.second
}
