package eu.kanade.presentation.more

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.presentation.library.novel.NovelLibraryAuroraContent
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadCache
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.novel.service.NovelSourceManager

/** Composes [MoreScreenAurora] again with the captured arguments. */
internal fun moreScreenAuroraContent(
    navStyle: NavStyle,
    libraryAnimatedProvider: () -> LibraryAnimatedIcon,
    isTabletUi: () -> Boolean,
    isNovelTab: Boolean,
    onNovelTabSelected: (Boolean) -> Unit,
    isManga: Boolean,
    toggleManga: (Boolean) -> Unit,
    onOpenLibraryStats: () -> Unit,
    onOpenDownloads: () -> Unit,
    onOpenAchievements: () -> Unit,
    onOpenStats: () -> Unit,
    onOpenCategories: () -> Unit,
    onOpenBackup: () -> Unit,
    onOpenSettings: () -> Unit,
    onOpenAbout: () -> Unit,
    onOpenOpdsServer: () -> Unit,
    onOpenNovelCategories: () -> Unit,
    onOpenNovelSettings: () -> Unit,
    onOpenNovelSourceBrowse: () -> Unit,
    onOpenExtensions: () -> Unit,
    onOpenNovelExtensions: () -> Unit,
    onOpenNovelLibraryStats: () -> Unit,
): @Composable () -> Unit = {
    MoreScreenAurora(
        navStyle,
        libraryAnimatedProvider,
        isTabletUi,
        isNovelTab,
        onNovelTabSelected,
        isManga,
        toggleManga,
        onOpenLibraryStats,
        onOpenDownloads,
        onOpenAchievements,
        onOpenStats,
        onOpenCategories,
        onOpenBackup,
        onOpenSettings,
        onOpenAbout,
        onOpenOpdsServer,
        onOpenNovelCategories,
        onOpenNovelSettings,
        onOpenNovelSourceBrowse,
        onOpenExtensions,
        onOpenNovelExtensions,
        onOpenNovelLibraryStats,
    )
}

/** Composes [NovelLibraryAuroraContent] again with the captured arguments. */
internal fun novelLibraryAuroraContent(
    headerItems: List<*>,
    visibleItems: List<*>,
    selection: Set<*>,
    selectionMode: String,
    onSelectNovel: (Any?) -> Unit,
    onShowQuickCategoryMenu: (Any?) -> Unit,
    onReadNovel: (Any?) -> Unit,
    onContinueReading: (Any?) -> Unit,
    onMarkComplete: (Any?) -> Unit,
    contentPadding: PaddingValues,
    allTabMode: Boolean,
    onSearchClick: () -> Unit,
    onGlobalSearchClick: () -> Unit,
    onDisplayModeClick: () -> Unit,
    onSortApply: () -> Unit,
    onApplySort: () -> Unit,
    onRemoveFromLibrary: () -> Unit,
    onChangeCategory: (Any?) -> Unit,
    catsExist: Boolean,
    preferences: LibraryPreferences,
    sourceManager: NovelSourceManager,
    downloadCache: NovelDownloadCache,
): @Composable () -> Unit = {
    NovelLibraryAuroraContent(
        headerItems,
        visibleItems,
        selection,
        selectionMode,
        onSelectNovel,
        onShowQuickCategoryMenu,
        onReadNovel,
        onContinueReading,
        onMarkComplete,
        contentPadding,
        allTabMode,
        onSearchClick,
        onGlobalSearchClick,
        onDisplayModeClick,
        onSortApply,
        onApplySort,
        onRemoveFromLibrary,
        onChangeCategory,
        catsExist,
        preferences,
        sourceManager,
        downloadCache,
    )
}
