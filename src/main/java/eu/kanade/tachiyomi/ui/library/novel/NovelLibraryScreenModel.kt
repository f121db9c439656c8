package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.series.novel.interactor.AddNovelsToSeries
import tachiyomi.domain.series.novel.model.NovelSeries

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.entries.novel.interactor.UpdateNovel
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadManager
import eu.kanade.tachiyomi.ui.entries.novel.NovelDownloadAction
import kotlinx.coroutines.flow.onStart
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.category.novel.interactor.GetVisibleNovelCategories
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.entries.novel.interactor.GetLibraryNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.library.novel.model.NovelLibrarySort
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.series.novel.interactor.CreateNovelSeries
import tachiyomi.domain.series.novel.interactor.GetLibraryNovelSeries
import tachiyomi.domain.series.novel.interactor.GetNovelIdsInAnySeries
import tachiyomi.domain.series.novel.interactor.UpdateNovelSeries
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel section of the library: the favourite novels (a novel in a series shows through its
 * series) grouped by category, filtered by the library's novel filters and the search text, with
 * the selection and the dialogs it opens.
 */
class NovelLibraryScreenModel(
    val getLibraryNovel: GetLibraryNovel = Injekt.get(),
    val getLibraryNovelSeries: GetLibraryNovelSeries = Injekt.get(),
    val getNovelIdsInAnySeries: GetNovelIdsInAnySeries = Injekt.get(),
    val getNovelCategories: GetNovelCategories = Injekt.get(),
    val setNovelCategories: SetNovelCategories = Injekt.get(),
    val novelRepository: NovelRepository = Injekt.get(),
    val chapterRepository: NovelChapterRepository = Injekt.get(),
    val libraryPreferences: LibraryPreferences = Injekt.get(),
    val createNovelSeries: CreateNovelSeries = Injekt.get(),
    val addNovelsToSeries: AddNovelsToSeries = Injekt.get(),
    val updateNovel: UpdateNovel = Injekt.get(),
    val novelDownloadManager: NovelDownloadManager = Injekt.get(),
    val basePreferences: BasePreferences = Injekt.get(),
    val updateNovelSeries: UpdateNovelSeries = Injekt.get(),
    val getVisibleNovelCategories: GetVisibleNovelCategories = Injekt.get(),
) : ScreenModel {

    val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    /** The active category tab. */
    var activeCategoryIndex: Int = 0

    /** The sort and the random order's seed, as one value. */
    val sortPreferencesFlow = combine(
        libraryPreferences.novelSortingMode().changes(),
        libraryPreferences.novelRandomSortSeed().changes(),
        ::sortPreferencesFlow1,
    )

    init {
        val itemsFlow = combine(
            getLibraryNovel.subscribe(),
            getLibraryNovelSeries.subscribe(),
            getNovelIdsInAnySeries.subscribe(),
        ) { novels, series, idsInSeries ->
            series.filter { it.novels.isNotEmpty() }.map { NovelLibraryItem.Series(it) } +
                novels.filterNot { it.novel.id in idsInSeries }.map { NovelLibraryItem.Single(it) }
        }
        val filterPreferences = filterPreferencesFlow()
        combine(
            itemsFlow,
            filterPreferences,
            sortPreferencesFlow,
            NovelLibrarySearchQueryFlow(mutableState).distinctUntilChanged(),
            // Downloads saved or deleted change what the downloaded filters let through.
            novelDownloadManager.changes.map { }.onStart { emit(Unit) },
        ) { items, filters, sort, query, _ -> arrayOf(items, filters, sort, query) }
            // Categories added, renamed or deleted change the pages too.
            .combine(getVisibleNovelCategories.subscribe()) { values, visible -> arrayOf(*values, visible) }
            .onEach { (items, filters, sort, query, visible) ->
                filters as FilterPreferences
                sort as SortPreferences
                @Suppress("UNCHECKED_CAST")
                val categories = withDefaultCategory(visible as List<Category>)
                @Suppress("UNCHECKED_CAST")
                val library = buildLibrary(categories, items as List<NovelLibraryItem>, filters, query as String?, sort) {
                    novelDownloadManager.getDownloadCount(it.novel) > 0
                }
                mutableState.update {
                    it.copy(
                        isLoading = false,
                        library = library,
                        sort = sort.sortMode,
                        randomSortSeed = sort.randomSortSeed,
                    )
                }
            }
            .launchIn(screenModelScope)
        NovelLibraryFilterFlow(filterPreferences)
            .onEach { active -> mutableState.update { it.copy(hasActiveFilters = active) } }
            .launchIn(screenModelScope)
    }

    /** Picks [type]; picking the current type again turns its direction; Random draws a new seed. */
    fun setSort(type: NovelLibrarySort.Type) {
        val current = libraryPreferences.novelSortingMode().get()
        val direction = when {
            current.type != type -> NovelLibrarySort.Direction.Ascending
            current.isAscending -> NovelLibrarySort.Direction.Descending
            else -> NovelLibrarySort.Direction.Ascending
        }
        if (type == NovelLibrarySort.Type.Random) {
            libraryPreferences.novelRandomSortSeed().set(kotlin.random.Random.nextInt())
        }
        libraryPreferences.novelSortingMode().set(NovelLibrarySort(type, direction))
    }

    private fun filterPreferencesFlow() = combine(
        basePreferences.downloadedOnly().changes(),
        libraryPreferences.filterDownloadedNovel().changes(),
        libraryPreferences.filterUnreadNovel().changes(),
        libraryPreferences.filterStartedNovel().changes(),
        libraryPreferences.filterBookmarkedNovel().changes(),
        ::filterPreferencesFlow1,
    )
        .combine(libraryPreferences.filterIntervalCustom().changes(), ::filterPreferencesFlow2)
        .combine(libraryPreferences.filterCompletedNovel().changes(), ::filterPreferencesFlow3)

    /** The user's categories in order, with the default category (id 0) first. */
    suspend fun getCategories(): List<Category> = withDefaultCategory(getNovelCategories.repository.getCategories())

    private fun withDefaultCategory(categories: List<Category>): List<Category> {
        return if (categories.any { it.id == 0L }) {
            categories.sortedBy { it.order }
        } else {
            listOf(Category(0L, "", -1L, 0L, hidden = false, hiddenFromHomeHub = false)) + categories.sortedBy { it.order }
        }
    }

    fun search(query: String?) {
        mutableState.update { it.copy(searchQuery = query) }
    }

    fun toggleSelection(novel: LibraryNovel) {
        mutableState.update { state ->
            val selection = if (state.selection.any { it.id == novel.id }) {
                state.selection.removeAll { it.id == novel.id }
            } else {
                state.selection.add(novel)
            }
            state.copy(selection = selection)
        }
    }

    /** A tile's novels (one, or a series' all) join the selection, or leave it when all are in it. */
    fun toggleSelection(item: NovelLibraryItem) {
        mutableState.update { state ->
            val novels = item.libraryNovels()
            val ids = novels.map { it.id }.toSet()
            val selectedIds = state.selection.map { it.id }.toSet()
            val selection = if (selectedIds.containsAll(ids)) {
                state.selection.removeAll { it.id in ids }
            } else {
                state.selection.addAll(novels.filterNot { it.id in selectedIds })
            }
            state.copy(selection = selection)
        }
    }

    /**
     * Selects the tiles from the last selected one on [item]'s category page up to [item]; with
     * none selected on that page, [item] alone.
     */
    fun toggleRangeSelection(item: NovelLibraryItem) {
        mutableState.update { state ->
            val page = state.library.values.firstOrNull { item in it } ?: return@update state
            val selectedIds = state.selection.map { it.id }.toSet()
            val clicked = page.indexOf(item)
            val last = page.indexOfLast { tile -> tile != item && tile.libraryNovels().all { it.id in selectedIds } }
            val range = if (last < 0) listOf(item) else page.subList(minOf(last, clicked), maxOf(last, clicked) + 1)
            val novels = range.flatMap { it.libraryNovels() }.filterNot { it.id in selectedIds }
            state.copy(selection = state.selection.addAll(novels))
        }
    }

    /** Selects every novel of the category at [index] (the novels of its series too). */
    fun selectAll(index: Int) {
        mutableState.update { state ->
            val category = state.categories.getOrNull(index) ?: return@update state
            val novels = state.library[category].orEmpty().flatMap { it.libraryNovels() }
            val selectedIds = state.selection.map { it.id }.toSet()
            state.copy(selection = (state.selection + novels.filterNot { it.id in selectedIds }).distinctBy { it.id }.toPersistentList())
        }
    }

    fun clearSelection() {
        mutableState.update { it.copy(selection = persistentListOf()) }
    }

    /** Marks every chapter of the selected novels read or unread, then ends the selection. */
    fun markReadSelection(read: Boolean) {
        val novels = selectedNovels(state.value.selection as AbstractPersistentList<*>)
        screenModelScope.launch {
            markReadSelection(novels, read)
        }
        clearSelection()
    }

    /** The first unread chapter in reading order (sources list the newest first), or null. */
    suspend fun getNextUnreadChapter(novel: Novel): NovelChapter? =
        chapterRepository.getChapterByNovelId(novel.id, applyScanlatorFilter = true)
            .sortedByDescending { it.sourceOrder }
            .firstOrNull { !it.read }

    /**
     * Queues chapters of the selected novels that are not downloaded yet: the next [amount] unread
     * ones, every unread one, or all; ends the selection and gives the number queued.
     */
    suspend fun runDownloadActionSelection(action: NovelDownloadAction, amount: Int): Int {
        val novels = selectedNovels(state.value.selection as AbstractPersistentList<*>).distinctBy { it.id }
        clearSelection()
        return novels.sumOf { novel ->
            val chapters = chapterRepository.getChapterByNovelId(novel.id, applyScanlatorFilter = true)
                .sortedByDescending { it.sourceOrder }
                .filterNot { novelDownloadManager.isChapterDownloaded(novel, it) }
            val picked = when (action) {
                NovelDownloadAction.NEXT -> chapters.filterNot { it.read }.take(amount)
                NovelDownloadAction.UNREAD -> chapters.filterNot { it.read }
                NovelDownloadAction.ALL, NovelDownloadAction.NOT_DOWNLOADED -> chapters
            }
            novelDownloadManager.downloadChapters(novel, picked)
            picked.size
        }
    }

    /** The one selected novel's chapters in reading order ([onlyNotDownloaded]: those not downloaded); none unless one is selected. */
    suspend fun getSingleSelectionDownloadCandidates(onlyNotDownloaded: Boolean): List<NovelChapter> {
        val novel = selectedNovels(state.value.selection as AbstractPersistentList<*>).distinctBy { it.id }.singleOrNull()
            ?: return emptyList()
        return chapterRepository.getChapterByNovelId(novel.id, applyScanlatorFilter = true)
            .sortedByDescending { it.sourceOrder }
            .filterNot { onlyNotDownloaded && novelDownloadManager.isChapterDownloaded(novel, it) }
    }

    /** Queues the picked chapters of the one selected novel; ends the selection and gives the number queued. */
    suspend fun runDownloadForSingleSelectionChapterIds(chapterIds: Set<Long>): Int {
        val novel = selectedNovels(state.value.selection as AbstractPersistentList<*>).distinctBy { it.id }.singleOrNull()
        clearSelection()
        novel ?: return 0
        val chapters = chapterRepository.getChapterByNovelId(novel.id, applyScanlatorFilter = true)
            .sortedByDescending { it.sourceOrder }
            .filter { it.id in chapterIds }
        novelDownloadManager.downloadChapters(novel, chapters)
        return chapters.size
    }

    /** The one selected novel's chapters with a stored translation ([onlyNotDownloaded]: not saved in [format] yet). */
    suspend fun getSingleSelectionTranslatedCandidates(format: NovelTranslatedDownloadFormat, onlyNotDownloaded: Boolean): List<NovelChapter> {
        val novel = selectedNovels(state.value.selection as AbstractPersistentList<*>).distinctBy { it.id }.singleOrNull()
            ?: return emptyList()
        return translatedChapters(novel)
            .filterNot { onlyNotDownloaded && novelTranslatedDownloadManager.isTranslatedChapterDownloaded(novel, it, format) }
    }

    /**
     * Saves the selected novels' stored translations as [format] files (TXT when none is given): the next
     * [amount] not saved yet, the unread ones, all, or those not saved yet; ends the selection and gives the number saved.
     */
    suspend fun runTranslatedDownloadActionSelection(action: NovelDownloadAction, amount: Int, format: NovelTranslatedDownloadFormat?): Int {
        val fileFormat = format ?: NovelTranslatedDownloadFormat.TXT
        val novels = selectedNovels(state.value.selection as AbstractPersistentList<*>).distinctBy { it.id }
        clearSelection()
        return novels.sumOf { novel ->
            val chapters = translatedChapters(novel)
            val notSaved = chapters.filterNot { novelTranslatedDownloadManager.isTranslatedChapterDownloaded(novel, it, fileFormat) }
            val picked = when (action) {
                NovelDownloadAction.NEXT -> notSaved.take(amount)
                NovelDownloadAction.UNREAD -> chapters.filterNot { it.read }
                NovelDownloadAction.ALL -> chapters
                NovelDownloadAction.NOT_DOWNLOADED -> notSaved
            }
            withContext(Dispatchers.IO) { picked.count { novelTranslatedDownloadManager.downloadTranslatedChapter(novel, it, fileFormat) != null } }
        }
    }

    /** Saves the picked chapters' translations of the one selected novel as [format] files (TXT when none is given). */
    suspend fun runTranslatedDownloadForSingleSelectionChapterIds(chapterIds: Set<Long>, format: NovelTranslatedDownloadFormat?): Int {
        val novel = selectedNovels(state.value.selection as AbstractPersistentList<*>).distinctBy { it.id }.singleOrNull()
        clearSelection()
        novel ?: return 0
        val picked = translatedChapters(novel).filter { it.id in chapterIds }
        return withContext(Dispatchers.IO) {
            picked.count { novelTranslatedDownloadManager.downloadTranslatedChapter(novel, it, format ?: NovelTranslatedDownloadFormat.TXT) != null }
        }
    }

    private val novelTranslatedDownloadManager by lazy { NovelTranslatedDownloadManager(novelDownloadManager) }

    /** The novel's chapters that have a stored translation, in reading order. */
    private suspend fun translatedChapters(novel: Novel): List<NovelChapter> =
        chapterRepository.getChapterByNovelId(novel.id, applyScanlatorFilter = true)
            .sortedByDescending { it.sourceOrder }
            .filter { novelTranslatedDownloadManager.hasTranslationCache(it.id) }

    /** A single novel's next chapter; for a series, that of its first novel with one left. */
    suspend fun getNextUnreadChapter(item: NovelLibraryItem): NovelChapter? =
        item.libraryNovels().firstNotNullOfOrNull { getNextUnreadChapter(it.novel) }

    fun openChangeCategoryDialog() {
        val novels = selectedNovels(state.value.selection as AbstractPersistentList<*>)
        screenModelScope.launch { openChangeCategoryDialog(novels) }
    }

    fun openDeleteDialog() {
        val novels = selectedNovels(state.value.selection as AbstractPersistentList<*>)
        mutableState.update { it.copy(dialog = Dialog.DeleteNovels(novels)) }
    }

    fun openCreateSeries() {
        mutableState.update { it.copy(dialog = Dialog.CreateSeries) }
    }

    /**
     * Groups the selected novels into a new series named [name], in selection order; novels
     * already in a series stay where they are.
     */
    fun createSeries(name: String) {
        val inSeries = state.value.library.values.flatten()
            .filterIsInstance<NovelLibraryItem.Series>()
            .flatMap { it.librarySeries.novels.map { novel -> novel.id } }
            .toSet()
        val novelIds = state.value.selection.map { it.id }.distinct().filterNot { it in inSeries }
        closeDialog()
        clearSelection()
        if (novelIds.isEmpty()) return
        screenModelScope.launch { createNovelSeries.await(name, novelIds) }
    }

    /** Appends the selected novels that are in no series yet to [series]. */
    fun addSelectionToSeries(series: NovelSeries) {
        val inSeries = state.value.library.values.flatten()
            .filterIsInstance<NovelLibraryItem.Series>()
            .flatMap { it.librarySeries.novels.map { novel -> novel.id } }
            .toSet()
        val novelIds = state.value.selection.map { it.id }.distinct().filterNot { it in inSeries }
        closeDialog()
        clearSelection()
        if (novelIds.isEmpty()) return
        screenModelScope.launch { addNovelsToSeries.await(series.id, novelIds) }
    }

    fun showSettingsDialog() {
        mutableState.update { it.copy(dialog = Dialog.SettingsSheet) }
    }

    fun closeDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    /** Categories every one of the novels is in. */
    suspend fun getCommonCategories(novels: List<Novel>): Collection<Category> {
        if (novels.isEmpty()) return emptyList()
        return novels
            .map { getNovelCategories.repository.getCategoriesByNovelId(it.id).toSet() }
            .reduce { set1, set2 -> set1.intersect(set2) }
    }

    /** Categories some but not all of the novels are in. */
    suspend fun getMixCategories(novels: List<Novel>): Collection<Category> {
        if (novels.isEmpty()) return emptyList()
        val novelCategories = novels.map { getNovelCategories.repository.getCategoriesByNovelId(it.id).toSet() }
        val common = novelCategories.reduce { set1, set2 -> set1.intersect(set2) }
        return novelCategories.flatten().distinct().subtract(common)
    }

    /** Moves the novels out of [removeCategories] and into [addCategories]. */
    fun updateNovelCategories(novels: List<Novel>, addCategories: List<Category>, removeCategories: List<Category>) {
        screenModelScope.launch {
            updateNovelCategoriesLoop(ArrayList(novels), removeCategories.map { it.id }, addCategories.map { it.id })
        }
        clearSelection()
    }

    /** Takes the novels out of the library (their rows stay) and/or deletes their downloaded chapters. */
    fun removeNovels(novels: List<Novel>, deleteFromLibrary: Boolean = true, deleteChapters: Boolean = false) {
        screenModelScope.launch { RemoveNovelsLambda(ArrayList(novels), deleteFromLibrary, this@NovelLibraryScreenModel, deleteChapters)(this) }
        clearSelection()
    }

    /** Pins or unpins one tile: a novel on its own record, a series on the series. */
    fun setPinned(item: NovelLibraryItem, pinned: Boolean) {
        screenModelScope.launch { SetPinnedLambda(item, this@NovelLibraryScreenModel, pinned)(this) }
    }

    /** Pins or unpins every selected tile (a series when all its novels are selected), then ends the selection. */
    fun setPinnedSelection(pinned: Boolean) {
        val selectedIds = state.value.selection.map { it.id }.toSet()
        state.value.items.filter { item -> item.libraryNovels().all { it.id in selectedIds } }.forEach { setPinned(it, pinned) }
        clearSelection()
    }

    @Immutable
    data class SortPreferences(
        val sortMode: NovelLibrarySort,
        val randomSortSeed: Int,
    )

    /** The library's filters. */
    @Immutable
    data class FilterPreferences(
        val downloadedOnly: Boolean,
        val downloadedFilter: TriState,
        val unreadFilter: TriState,
        val startedFilter: TriState,
        val bookmarkedFilter: TriState,
        val completedFilter: TriState,
        val filterIntervalCustom: TriState,
    ) {
        val hasActiveFilters: Boolean
            get() = downloadedOnly ||
                listOf(downloadedFilter, unreadFilter, startedFilter, bookmarkedFilter, completedFilter, filterIntervalCustom).any { it != TriState.DISABLED }

        /**
         * A tile passes the downloaded filters when one of its novels does ([downloaded]: the novel has
         * downloaded chapters; a local novel counts as downloaded), the others by the tile's own
         * [NovelLibraryScreenModelLambda13] (a series is never bookmarked, completed or custom-interval).
         */
        fun matches(item: NovelLibraryItem, downloaded: (LibraryNovel) -> Boolean): Boolean =
            item.libraryNovels().any { novel ->
                (!downloadedOnly || downloaded(novel) || novel.novel.source == LOCAL_SOURCE_ID) &&
                    downloadedFilter.test(downloaded(novel) || novel.novel.source == LOCAL_SOURCE_ID)
            } &&
                bookmarkedFilter.test(NovelLibraryScreenModelLambda13(item, 0)()) &&
                unreadFilter.test(NovelLibraryScreenModelLambda13(item, 1)()) &&
                startedFilter.test(NovelLibraryScreenModelLambda13(item, 2)()) &&
                completedFilter.test(NovelLibraryScreenModelLambda13(item, 3)()) &&
                filterIntervalCustom.test(NovelLibraryScreenModelLambda13(item, 4)())

        private fun TriState.test(value: Boolean): Boolean = when (this) {
            TriState.DISABLED -> true
            TriState.ENABLED_IS -> value
            TriState.ENABLED_NOT -> !value
        }
    }

    sealed interface Dialog {
        data object SettingsSheet : Dialog
        data object CreateSeries : Dialog
        data class AddToSeries(val seriesList: List<NovelSeries>) : Dialog
        data class ChangeCategory(
            val novels: List<Novel>,
            val initialSelection: ImmutableList<CheckboxState<Category>>,
        ) : Dialog
        data class DeleteNovels(val novels: List<Novel>) : Dialog
    }

    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val library: Map<Category, List<NovelLibraryItem>> = emptyMap(),
        val searchQuery: String? = null,
        val selection: PersistentList<LibraryNovel> = persistentListOf(),
        val hasActiveFilters: Boolean = false,
        val dialog: Dialog? = null,
        val sort: NovelLibrarySort = NovelLibrarySort.default,
        val randomSortSeed: Int = 0,
    ) {
        val categories: List<Category> get() = library.keys.toList()

        /** Every category page's tiles, one after another. */
        val items: List<NovelLibraryItem> get() = library.values.flatten()

        val selectionMode: Boolean get() = selection.isNotEmpty()

        val isLibraryEmpty: Boolean get() = library.values.all { it.isEmpty() }

        fun getItemCountForCategory(category: Category): Int = library[category]?.size ?: 0
    }

    companion object {
        /** The local novel source's id. */
        const val LOCAL_SOURCE_ID = 0L

        /**
         * Groups [items] by category: the default category shows only while it holds entries (or a
         * search or filter is on), user categories always show. Within a category pinned entries
         * lead, then the entries in the [sort] order (ties by title). Filters as [FilterPreferences.matches].
         */
        fun buildLibrary(
            categories: List<Category>,
            items: List<NovelLibraryItem>,
            filters: FilterPreferences,
            query: String?,
            sort: SortPreferences = SortPreferences(NovelLibrarySort.default, 0),
            downloaded: (LibraryNovel) -> Boolean = { false },
        ): Map<Category, List<NovelLibraryItem>> {
            val searchQuery = query?.takeIf { it.isNotBlank() }?.let { LibrarySearchQuery(it) }
            val visible = items.filter { item ->
                filters.matches(item, downloaded) && (searchQuery == null || item.matches(searchQuery))
            }
            val byCategory = visible.groupBy { it.categoryId() }
            return categories
                .filterNot { it.hidden }
                .filter { it.id != 0L || byCategory[0L].orEmpty().isNotEmpty() || searchQuery != null || filters.hasActiveFilters }
                .associateWith { category -> sortItems(byCategory[category.id].orEmpty(), sort) }
        }

        /** Pinned entries first, then the sort's order; Random shuffles by the seed. */
        fun sortItems(items: List<NovelLibraryItem>, sort: SortPreferences): List<NovelLibraryItem> {
            val mode = sort.sortMode
            if (mode.type == NovelLibrarySort.Type.Random) {
                return items.sortedBy { it.id }.shuffled(kotlin.random.Random(sort.randomSortSeed)).sortedByDescending { it.pinned }
            }
            val byTitle = compareBy(String.CASE_INSENSITIVE_ORDER) { item: NovelLibraryItem -> item.title }
            val byType: Comparator<NovelLibraryItem> = when (mode.type) {
                NovelLibrarySort.Type.Alphabetical -> byTitle
                NovelLibrarySort.Type.LastRead -> compareBy { item -> item.libraryNovels().maxOf { it.lastRead } }
                NovelLibrarySort.Type.LastUpdate -> compareBy { item -> item.libraryNovels().maxOf { it.latestUpload } }
                NovelLibrarySort.Type.UnreadCount -> compareBy { it.unreadCount }
                NovelLibrarySort.Type.TotalChapters -> compareBy { item -> item.libraryNovels().sumOf { it.totalChapters } }
                NovelLibrarySort.Type.DateAdded -> compareBy { item -> item.libraryNovels().maxOf { it.novel.dateAdded } }
                NovelLibrarySort.Type.Random -> error("handled above")
            }
            val ordered = if (mode.isAscending) byType else byType.reversed()
            return items.sortedWith(AlphabeticThenComparator(compareByDescending<NovelLibraryItem> { it.pinned }.then(ordered), HashMap()))
        }

        /** The title [item] sorts by alphabetically, kept in [keys] by novel id (a series reads its own title). */
        fun alphabeticSortKey(item: NovelLibraryItem, keys: HashMap<Long, String>): String = when (item) {
            is NovelLibraryItem.Single -> keys.getOrPut(item.id) { item.title }
            is NovelLibraryItem.Series -> item.title
        }

        private fun NovelLibraryItem.categoryId(): Long = when (this) {
            is NovelLibraryItem.Single -> libraryNovel.category
            is NovelLibraryItem.Series -> librarySeries.series.categoryId
        }
    }
}

/** The library novels an item stands for. */
fun NovelLibraryItem.libraryNovels(): List<LibraryNovel> = when (this) {
    is NovelLibraryItem.Single -> listOf(libraryNovel)
    is NovelLibraryItem.Series -> librarySeries.novels
}
