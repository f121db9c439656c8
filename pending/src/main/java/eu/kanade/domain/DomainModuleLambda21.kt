/*
 * Builds one domain or data object per call. The object is chosen by an integer fixed when the
 * instance is created, and each constructor argument is pulled from an Injekt registrar at the
 * moment of the call. The class is itself a no-argument function returning Any, so it can be
 * handed wherever a zero-argument provider is expected, and the caller must cast the result to the
 * type its id maps to. Ids 0 to 28 each map to one type, and every other id falls to the last
 * branch. Because lookups happen inside invoke, the registrar only has to hold the needed types by
 * the time invoke runs, not when this object is constructed.
 */
package eu.kanade.domain

import eu.kanade.domain.entries.novel.interactor.SetNovelExcludedScanlators
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.data.achievement.UserProfileManager
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.data.achievement.handler.AchievementRuleRegistry
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.data.achievement.handler.PointsManager
import tachiyomi.data.achievement.handler.checkers.DiversityAchievementChecker
import tachiyomi.data.achievement.handler.checkers.FeatureBasedAchievementChecker
import tachiyomi.data.achievement.handler.checkers.StreakAchievementChecker
import tachiyomi.data.achievement.handler.checkers.TimeBasedAchievementChecker
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.data.series.manga.MangaSeriesRepositoryImpl
import tachiyomi.data.series.novel.NovelSeriesRepositoryImpl
import tachiyomi.domain.achievement.repository.AchievementRepository
import tachiyomi.domain.achievement.repository.ActivityDataRepository
import tachiyomi.domain.achievement.repository.UserProfileRepository
import tachiyomi.domain.category.anime.interactor.DeleteAnimeCategory
import tachiyomi.domain.category.anime.interactor.GetVisibleAnimeCategories
import tachiyomi.domain.category.anime.interactor.ResetAnimeCategoryFlags
import tachiyomi.domain.category.anime.interactor.SetAnimeDisplayMode
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.category.novel.interactor.DeleteNovelCategory
import tachiyomi.domain.category.novel.interactor.HideNovelCategory
import tachiyomi.domain.category.novel.interactor.RenameNovelCategory
import tachiyomi.domain.category.novel.interactor.ReorderNovelCategory
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.category.novel.interactor.UpdateNovelCategory
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.download.service.DownloadPreferences
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.series.manga.interactor.AddMangasToSeries
import tachiyomi.domain.series.manga.interactor.CreateMangaSeries
import tachiyomi.domain.series.manga.interactor.DeleteMangaSeries
import tachiyomi.domain.series.manga.interactor.GetLibraryMangaSeries
import tachiyomi.domain.series.manga.interactor.GetMangaIdsInAnySeries
import tachiyomi.domain.series.manga.interactor.GetMangaSeriesWithEntries
import tachiyomi.domain.series.manga.interactor.RemoveMangaFromSeries
import tachiyomi.domain.series.manga.interactor.ReorderSeriesEntries
import tachiyomi.domain.series.manga.interactor.UpdateMangaSeries
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import tachiyomi.domain.series.novel.interactor.AddNovelsToSeries
import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import tachiyomi.domain.series.novel.interactor.DeleteNovelSeries
import tachiyomi.domain.series.novel.interactor.GetLibraryNovelSeries
import tachiyomi.domain.series.novel.interactor.GetNovelSeriesWithEntries
import tachiyomi.domain.series.novel.interactor.RemoveNovelFromSeries
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository
import uy.kohesive.injekt.api.InjektRegistrar
import uy.kohesive.injekt.api.get

/**
 * Factory for domain injectables; [classId0] selects which instance is built.
 */
class DomainModuleLambda21(registrar: InjektRegistrar, classId: Int) : () -> Any {
    /**
     * Kept so that every branch resolves its dependencies from the same registrar given at
     * construction; it is read only inside invoke.
     */
    val registrar0 = registrar
    /**
     * Fixed for the life of the instance, so repeated invoke calls on one instance always take the
     * same branch and yield the same type.
     */
    val classId0 = classId
    /**
     * Each branch ends in a constructor call, so every invoke returns a fresh object; any reuse of
     * a single result has to happen outside this method.
     */
    override fun invoke(): Any {
        // Worked example: with classId 8 the matching branch resolves NovelCategoryRepository,
        // then LibraryPreferences, then DownloadPreferences, because Kotlin evaluates arguments
        // left to right, and returns a DeleteNovelCategory. There is no range check, so an id such
        // as 29 or -1 reaches the else branch.
        when (classId0) {
            0 -> {
                // Takes the novel database handler directly rather than a repository, unlike the
                // other novel interactors built here.
                return SetNovelExcludedScanlators(
                    registrar0.get<NovelDatabaseHandler>(),
                    )
            }
            1 -> {
                // Needs only UserProfileRepository; branch 2 asks the registrar for a
                // UserProfileManager as one of its own arguments.
                return UserProfileManager(
                    registrar0.get<UserProfileRepository>(),
                    )
            }
            2 -> {
                // This is the widest branch, with eighteen lookups, one per constructor argument.
                // They cover the event bus, four checkers, the usage collector, points and
                // unlockable managers, the database handlers and repositories for all three media
                // kinds, the profile manager, activity data and the rule registry. The lookups run
                // in the listed order, and the constructor runs only after all eighteen have
                // resolved.
                return AchievementHandler(
                    registrar0.get<AchievementEventBus>(),
                    registrar0.get<AchievementRepository>(),
                    registrar0.get<DiversityAchievementChecker>(),
                    registrar0.get<StreakAchievementChecker>(),
                    registrar0.get<TimeBasedAchievementChecker>(),
                    registrar0.get<FeatureBasedAchievementChecker>(),
                    registrar0.get<FeatureUsageCollector>(),
                    registrar0.get<PointsManager>(),
                    registrar0.get<UnlockableManager>(),
                    registrar0.get<MangaDatabaseHandler>(),
                    registrar0.get<AnimeDatabaseHandler>(),
                    registrar0.get<NovelDatabaseHandler>(),
                    registrar0.get<MangaRepository>(),
                    registrar0.get<AnimeRepository>(),
                    registrar0.get<NovelRepository>(),
                    registrar0.get<UserProfileManager>(),
                    registrar0.get<ActivityDataRepository>(),
                    registrar0.get<AchievementRuleRegistry>(),
                    )
            }
            3 -> {
                // Branches 3, 5, 6, 7 and 9 each take NovelCategoryRepository alone, and each call
                // resolves it afresh from the registrar.
                return RenameNovelCategory(
                    registrar0.get<NovelCategoryRepository>(),
                    )
            }
            4 -> {
                return GetVisibleAnimeCategories(
                    registrar0.get<AnimeCategoryRepository>(),
                    )
            }
            5 -> {
                return ReorderNovelCategory(
                    registrar0.get<NovelCategoryRepository>(),
                    )
            }
            6 -> {
                return UpdateNovelCategory(
                    registrar0.get<NovelCategoryRepository>(),
                    )
            }
            7 -> {
                return HideNovelCategory(
                    registrar0.get<NovelCategoryRepository>(),
                    )
            }
            8 -> {
                // Unlike the rename, reorder, update and hide branches, deletion also needs both
                // library and download preferences; branch 20 builds the anime counterpart from
                // the same three kinds of dependency.
                return DeleteNovelCategory(
                    registrar0.get<NovelCategoryRepository>(),
                    registrar0.get<LibraryPreferences>(),
                    registrar0.get<DownloadPreferences>(),
                    )
            }
            9 -> {
                return SetNovelCategories(
                    registrar0.get<NovelCategoryRepository>(),
                    )
            }
            10 -> {
                // Builds a concrete data-layer series repository over the manga database handler
                // and manga repository; the manga series interactor branches ask the registrar for
                // the MangaSeriesRepository type rather than calling this branch.
                return MangaSeriesRepositoryImpl(
                    registrar0.get<MangaDatabaseHandler>(),
                    registrar0.get<MangaRepository>(),
                    )
            }
            11 -> {
                return CreateMangaSeries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            12 -> {
                return DeleteMangaSeries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            13 -> {
                // Besides the series repository it takes MangaRepository, the same pairing of
                // roles that branch 25 uses for novels.
                return GetMangaSeriesWithEntries(
                    registrar0.get<MangaSeriesRepository>(),
                    registrar0.get<MangaRepository>(),
                    )
            }
            14 -> {
                return GetLibraryMangaSeries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            15 -> {
                // Preferences are resolved first, but passed as the second argument
                val libraryPreferences = registrar0.get<LibraryPreferences>()
                // The category repository lookup therefore runs after the preferences lookup, the
                // reverse of argument order, but the constructor still receives the repository
                // first and the preferences second.
                return ResetAnimeCategoryFlags(
                    registrar0.get<AnimeCategoryRepository>(),
                    libraryPreferences,
                    )
            }
            16 -> {
                return AddMangasToSeries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            17 -> {
                return RemoveMangaFromSeries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            18 -> {
                return ReorderSeriesEntries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            19 -> {
                return UpdateMangaSeries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            20 -> {
                return DeleteAnimeCategory(
                    registrar0.get<AnimeCategoryRepository>(),
                    registrar0.get<LibraryPreferences>(),
                    registrar0.get<DownloadPreferences>(),
                    )
            }
            21 -> {
                // Like branches 11, 12, 14 and 16 to 19, this branch takes the manga series
                // repository alone.
                return GetMangaIdsInAnySeries(
                    registrar0.get<MangaSeriesRepository>(),
                    )
            }
            22 -> {
                // Novel counterpart of branch 10, built over the novel database handler and novel
                // repository; branches 23 to 26, branch 28 and the else branch resolve
                // NovelSeriesRepository from the registrar instead.
                return NovelSeriesRepositoryImpl(
                    registrar0.get<NovelDatabaseHandler>(),
                    registrar0.get<NovelRepository>(),
                    )
            }
            23 -> {
                return CreateNovelSeries(
                    registrar0.get<NovelSeriesRepository>(),
                    )
            }
            24 -> {
                return DeleteNovelSeries(
                    registrar0.get<NovelSeriesRepository>(),
                    )
            }
            25 -> {
                return GetNovelSeriesWithEntries(
                    registrar0.get<NovelSeriesRepository>(),
                    registrar0.get<NovelRepository>(),
                    )
            }
            26 -> {
                return GetLibraryNovelSeries(
                    registrar0.get<NovelSeriesRepository>(),
                    )
            }
            27 -> {
                // This is the only branch here built from preferences alone, with no repository or
                // database handler.
                return SetAnimeDisplayMode(
                    registrar0.get<LibraryPreferences>(),
                    )
            }
            28 -> {
                return AddNovelsToSeries(
                    registrar0.get<NovelSeriesRepository>(),
                    )
            }
            else -> {
                // Catch-all branch: id 29 and every id outside 0 to 28, negatives included, end up
                // here. An unexpected id therefore still returns a RemoveNovelFromSeries built
                // over the novel series repository.
                return RemoveNovelFromSeries(
                    registrar0.get<NovelSeriesRepository>(),
                    )
            }
        }
    }
}
