/*
 * Builds one dependency object on demand, with the object picked by an integer id, for the Injekt
 * dependency container. Each call to invoke constructs that object and asks the registrar for
 * every constructor argument. Several ids build types that other ids then consume as arguments.
 * Cases 1 and 2 feed case 4, case 5 feeds case 7, cases 10 and 20 feed case 22, and case 16 feeds
 * case 17. So every argument type must already be resolvable through the registrar when invoke
 * runs.
 */
package eu.kanade.domain

import android.content.Context
import eu.kanade.domain.entries.anime.interactor.SyncSeasonsWithSource
import eu.kanade.domain.entries.anime.interactor.UpdateAnime
import eu.kanade.domain.entries.manga.interactor.SetMangaViewerFlags
import eu.kanade.domain.entries.manga.interactor.UpdateManga
import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import eu.kanade.domain.track.anime.interactor.AddAnimeTracks
import eu.kanade.domain.track.anime.interactor.RefreshAnimeTracks
import eu.kanade.domain.track.anime.interactor.SyncEpisodeProgressWithTrack
import eu.kanade.domain.track.anime.interactor.TrackEpisode
import eu.kanade.domain.track.anime.store.DelayedAnimeTrackingStore
import eu.kanade.domain.track.manga.interactor.AddMangaTracks
import eu.kanade.domain.track.novel.interactor.AddNovelTracks
import eu.kanade.tachiyomi.data.shikimori.ImportShikimoriEntries
import eu.kanade.tachiyomi.data.shikimori.ImportShikimoriExecutor
import eu.kanade.tachiyomi.data.shikimori.ImportShikimoriMangaEntries
import eu.kanade.tachiyomi.data.shikimori.ImportShikimoriNovelEntries
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.data.updater.AppUpdateFileManager
import priverix.domain.upcoming.manga.interactor.GetUpcomingManga
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.entries.manga.MangaRepositoryImpl
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.track.anime.AnimeTrackRepositoryImpl
import tachiyomi.domain.category.anime.interactor.RenameAnimeCategory
import tachiyomi.domain.category.anime.interactor.ReorderAnimeCategory
import tachiyomi.domain.category.anime.interactor.SetAnimeCategories
import tachiyomi.domain.category.anime.interactor.UpdateAnimeCategory
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.manga.interactor.GetMangaCategories
import tachiyomi.domain.category.manga.interactor.SetMangaCategories
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.entries.anime.interactor.AnimeFetchInterval
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.interactor.GetDuplicateLibraryManga
import tachiyomi.domain.entries.manga.interactor.GetLibraryManga
import tachiyomi.domain.entries.manga.interactor.GetManga
import tachiyomi.domain.entries.manga.interactor.GetMangaByUrlAndSourceId
import tachiyomi.domain.entries.manga.interactor.GetMangaFavorites
import tachiyomi.domain.entries.manga.interactor.GetMangaWithChapters
import tachiyomi.domain.entries.manga.interactor.MangaFetchInterval
import tachiyomi.domain.entries.manga.interactor.NetworkToLocalManga
import tachiyomi.domain.entries.manga.interactor.ResetMangaViewerFlags
import tachiyomi.domain.entries.manga.interactor.SetMangaChapterFlags
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.interactor.GetNovelByUrlAndSourceId
import tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel
import tachiyomi.domain.history.manga.interactor.GetNextChapters
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.interactor.GetChaptersByMangaId
import tachiyomi.domain.items.chapter.interactor.SetMangaDefaultChapterFlags
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.items.episode.interactor.GetEpisodesByAnimeId
import tachiyomi.domain.items.season.interactor.GetAnimeSeasonsByParentId
import tachiyomi.domain.items.season.interactor.ShouldUpdateDbSeason
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.release.service.AppUpdatePreferences
import tachiyomi.domain.track.anime.interactor.GetAnimeTracks
import tachiyomi.domain.track.anime.interactor.InsertAnimeTrack
import uy.kohesive.injekt.api.InjektFactory
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.get

/**
 * Factory for injectables; [classId] selects which instance is built.
 */
class DomainModuleExternalSyntheticLambda26(
    val registrar: InjektRegistrar,
    val classId: Int,
) : () -> Any {

    /**
     * Constructs a new object on every call by branching on classId. Whether the arguments pulled
     * from the registrar are shared or fresh depends on how those types were registered there.
     */
    override fun invoke(): Any {
        // The registrar is used only through its InjektFactory side, so every argument below comes
        // from factory.get, with the type given explicitly as the type argument.
        val factory: InjektFactory = registrar
        // Ids 0 through 28 each map to one type. Any other value, including negatives and 29 or
        // above, falls through to the final branch and yields RefreshAnimeTracks, so an unexpected
        // id gives no error.
        return when (classId) {
            // This is the same preferences type that case 13 requests for AppUpdateFileManager.
            0 -> AppUpdatePreferences(factory.get<PreferenceStore>())
            // Takes seven arguments, listed in the constructor's order. Case 4 requests this type,
            // so its own arguments must be resolvable before case 4 can be built.
            1 -> ImportShikimoriMangaEntries(
                factory.get<NetworkToLocalManga>(),
                factory.get<GetMangaByUrlAndSourceId>(),
                factory.get<UpdateManga>(),
                factory.get<GetMangaCategories>(),
                factory.get<SetMangaCategories>(),
                factory.get<AddMangaTracks>(),
                factory.get<TrackerManager>(),
            )
            // This case takes the same seven kinds of argument as case 1, but uses the novel
            // versions of each. TrackerManager is shared with cases 1, 27, 28 and the final
            // branch.
            2 -> ImportShikimoriNovelEntries(
                factory.get<NetworkToLocalNovel>(),
                factory.get<GetNovelByUrlAndSourceId>(),
                factory.get<UpdateNovel>(),
                factory.get<GetNovelCategories>(),
                factory.get<SetNovelCategories>(),
                factory.get<AddNovelTracks>(),
                factory.get<TrackerManager>(),
            )
            // Takes only the anime category repository, which cases 14 and 26 also receive.
            3 -> RenameAnimeCategory(factory.get<AnimeCategoryRepository>())
            // Needs the importers from cases 1 and 2, plus ImportShikimoriEntries, which none of
            // these branches builds and which must come from elsewhere in the registrar.
            4 -> ImportShikimoriExecutor(
                factory.get<ImportShikimoriEntries>(),
                factory.get<ImportShikimoriMangaEntries>(),
                factory.get<ImportShikimoriNovelEntries>(),
            )
            // The UpdateAnime built here is what case 7 requests as its first argument.
            5 -> UpdateAnime(
                factory.get<AnimeRepository>(),
                factory.get<AnimeFetchInterval>(),
            )
            6 -> SetAnimeCategories(factory.get<AnimeRepository>())
            // Combines the UpdateAnime from case 5 with direct repository access and the season
            // helpers. The repository is passed in addition to that interactor, not instead of it.
            7 -> SyncSeasonsWithSource(
                factory.get<UpdateAnime>(),
                factory.get<AnimeRepository>(),
                factory.get<NetworkToLocalAnime>(),
                factory.get<ShouldUpdateDbSeason>(),
                factory.get<GetAnimeSeasonsByParentId>(),
            )
            // Builds the repository implementation from the database handler and the achievement
            // event bus. Cases such as 9, 15, 16 and 25 request the MangaRepository interface
            // instead, so which implementation they receive depends on how that interface is
            // bound.
            8 -> MangaRepositoryImpl(
                factory.get<MangaDatabaseHandler>(),
                factory.get<AchievementEventBus>(),
            )
            9 -> GetDuplicateLibraryManga(factory.get<MangaRepository>())
            10 -> GetMangaFavorites(factory.get<MangaRepository>())
            11 -> GetLibraryManga(factory.get<MangaRepository>())
            // This is the only manga case here that requests both the manga and the chapter
            // repositories.
            12 -> GetMangaWithChapters(
                factory.get<MangaRepository>(),
                factory.get<ChapterRepository>(),
            )
            // Needs the Android Context, so it can only be built after a Context has been
            // registered.
            13 -> AppUpdateFileManager(
                factory.get<Context>(),
                factory.get<AppUpdatePreferences>(),
            )
            14 -> ReorderAnimeCategory(factory.get<AnimeCategoryRepository>())
            15 -> GetMangaByUrlAndSourceId(factory.get<MangaRepository>())
            16 -> GetManga(factory.get<MangaRepository>())
            // Requests GetManga, which case 16 builds, together with chapter lookup and history
            // access.
            17 -> GetNextChapters(
                factory.get<GetChaptersByMangaId>(),
                factory.get<GetManga>(),
                factory.get<MangaHistoryRepository>(),
            )
            18 -> GetUpcomingManga(factory.get<MangaRepository>())
            19 -> ResetMangaViewerFlags(factory.get<MangaRepository>())
            20 -> SetMangaChapterFlags(factory.get<MangaRepository>())
            // Depends on GetChaptersByMangaId rather than on the manga repository.
            21 -> MangaFetchInterval(factory.get<GetChaptersByMangaId>())
            // Pulls in library preferences together with the interactors from cases 20 and 10, so
            // those must be resolvable first.
            22 -> SetMangaDefaultChapterFlags(
                factory.get<LibraryPreferences>(),
                factory.get<SetMangaChapterFlags>(),
                factory.get<GetMangaFavorites>(),
            )
            23 -> SetMangaViewerFlags(factory.get<MangaRepository>())
            // Builds the anime track repository straight from the anime database handler, with no
            // event bus, unlike case 8.
            24 -> AnimeTrackRepositoryImpl(factory.get<AnimeDatabaseHandler>())
            25 -> NetworkToLocalManga(factory.get<MangaRepository>())
            26 -> UpdateAnimeCategory(factory.get<AnimeCategoryRepository>())
            // This is the only case that receives DelayedAnimeTrackingStore alongside the tracker
            // manager and the track read/insert interactors.
            27 -> TrackEpisode(
                factory.get<GetAnimeTracks>(),
                factory.get<TrackerManager>(),
                factory.get<InsertAnimeTrack>(),
                factory.get<DelayedAnimeTrackingStore>(),
            )
            // AddAnimeTracks and the final branch's RefreshAnimeTracks both get InsertAnimeTrack
            // and SyncEpisodeProgressWithTrack. The final branch takes GetAnimeTracks where this
            // case takes GetEpisodesByAnimeId.
            28 -> AddAnimeTracks(
                factory.get<InsertAnimeTrack>(),
                factory.get<SyncEpisodeProgressWithTrack>(),
                factory.get<GetEpisodesByAnimeId>(),
                factory.get<TrackerManager>(),
            )
            else -> RefreshAnimeTracks(
                factory.get<GetAnimeTracks>(),
                factory.get<TrackerManager>(),
                factory.get<InsertAnimeTrack>(),
                factory.get<SyncEpisodeProgressWithTrack>(),
            )
        }
    }
}
