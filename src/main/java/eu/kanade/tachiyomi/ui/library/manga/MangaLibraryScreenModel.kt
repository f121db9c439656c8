/*
 * Turns the favourite manga and the manga series into library tiles and holds the screen's state:
 * tiles grouped by category and filtered by the search text, the selection, and the open dialog.
 * The init block merges three repository flows into tiles, pairs them with the search text and
 * rebuilds the grouped library through buildLibrary on every emission, reading the categories anew
 * each time. Every action works through mutableState. The selection actions read state.value when
 * called, start repository writes in screenModelScope and clear the selection at once. The library
 * then changes only when the repository flows emit again.
 */
package eu.kanade.tachiyomi.ui.library.manga

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery
import kotlinx.collections.immutable.PersistentList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import eu.kanade.presentation.entries.DownloadAction
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.source.manga.service.MangaSourceManager
import tachiyomi.domain.category.manga.interactor.GetMangaCategories
import tachiyomi.domain.category.manga.repository.MangaCategoryRepository
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.domain.items.chapter.model.ChapterUpdate
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.series.manga.interactor.AddMangasToSeries
import tachiyomi.domain.series.manga.interactor.CreateMangaSeries
import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga section of the library: the favourite manga (a manga in a series shows through its
 * series) grouped by category and searched by the search text, with the selection.
 */
class MangaLibraryScreenModel(
    private val mangaRepository: MangaRepository = Injekt.get(),
    private val seriesRepository: MangaSeriesRepository = Injekt.get(),
    private val getMangaCategories: GetMangaCategories = Injekt.get(),
    private val chapterRepository: ChapterRepository = Injekt.get(),
    private val createMangaSeries: CreateMangaSeries = Injekt.get(),
    private val addMangasToSeries: AddMangasToSeries = Injekt.get(),
    private val mangaCategoryRepository: MangaCategoryRepository = Injekt.get(),
    val libraryPreferences: LibraryPreferences = Injekt.get(),
    private val downloadManager: MangaDownloadManager = Injekt.get(),
) : ScreenModel {

    /**
     * The one mutable state every method changes through update, so each change copies from the
     * latest value.
     */
    val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    init {
        // Series without manga are dropped, and a manga whose id is in any series is left out as a
        // single tile: manga 3 in series 9 shows only inside the Series tile for 9.
        val itemsFlow = combine(
            mangaRepository.getLibraryMangaAsFlow(),
            seriesRepository.getLibrarySeriesWithEntries(),
            seriesRepository.getAllMangaIdsInAnySeries(),
        ) { mangas, series, idsInSeries ->
            series.filter { it.mangas.isNotEmpty() }.map { MangaLibraryItem.Series(it) } +
                mangas.filterNot { it.manga.id in idsInSeries }.map { MangaLibraryItem.Single(it) }
        }
        // Only a changed search text gets through distinctUntilChanged, so selection and dialog
        // changes never rebuild the library, while every repository emission does.
        combine(itemsFlow, mutableState.map { it.searchQuery }.distinctUntilChanged()) { items, query -> items to query }
            .onEach { (items, query) ->
                val library = buildLibrary(getCategories(), items, query)
                // The library map is replaced whole, and loading ends after the first build.
                mutableState.update { it.copy(isLoading = false, library = library) }
            }
            .launchIn(screenModelScope)
    }

    /** The user's categories in order, with the default category (id 0) first. */
    private suspend fun getCategories(): List<Category> {
        // When the repository has no category with id 0, one is put first with order -1, so tiles
        // with categoryId 0 still have a page in buildLibrary.
        val categories = getMangaCategories.await().sortedBy { it.order }
        return if (categories.any { it.id == 0L }) {
            categories
        } else {
            listOf(Category(0L, "", -1L, 0L, hidden = false, hiddenFromHomeHub = false)) + categories
        }
    }

    /**
     * Null or blank text means no filter; the flow in init rebuilds the library once the value
     * changes.
     */
    fun search(query: String?) {
        mutableState.update { it.copy(searchQuery = query) }
    }

    /**
     * Membership is by id, so a different LibraryManga instance with the same id deselects, and
     * removeAll drops every entry with that id.
     */
    fun toggleSelection(manga: LibraryManga) {
        mutableState.update { state ->
            val selection = if (state.selection.any { it.id == manga.id }) {
                state.selection.removeAll { it.id == manga.id }
            } else {
                state.selection.add(manga)
            }
            state.copy(selection = selection)
        }
    }

    /**
     * The index counts visible categories in the library's order; an index outside them leaves the
     * state unchanged. A series tile adds all its manga, and distinctBy keeps the first of each
     * id, so earlier selections keep their place.
     */
    fun selectAll(index: Int) {
        mutableState.update { state ->
            val category = state.categories.getOrNull(index) ?: return@update state
            val mangas = state.library[category].orEmpty().flatMap { it.libraryMangas }
            state.copy(selection = (state.selection + mangas).distinctBy { it.id }.toPersistentList())
        }
    }

    /** The category page the library shows (the random entry is picked from it). */
    var activeCategoryIndex: Int = 0

    /**
     * Returns null when activeCategoryIndex is outside the visible categories or the page has no
     * tiles.
     */
    fun getRandomLibraryItemForCurrentCategory(): MangaLibraryItem? {
        val category = state.value.categories.getOrNull(activeCategoryIndex) ?: return null
        return state.value.library[category].orEmpty().randomOrNull()
    }

    /** The first unread chapter in reading order (sources list the newest first), or null. */
    suspend fun getNextUnreadChapter(manga: Manga): Chapter? =
        chapterRepository.getChapterByMangaId(manga.id).sortedByDescending { it.sourceOrder }.firstOrNull { !it.read }

    /** Marks every chapter of the selected manga read or unread, then ends the selection. */
    fun markReadSelection(read: Boolean) {
        // The ids are taken before launching, because clearSelection below runs before the
        // coroutine starts its work.
        val mangaIds = state.value.selection.map { it.manga.id }.distinct()
        screenModelScope.launch {
            // Only chapters whose read flag differs get an update, so chapters already in the
            // wanted state are not written.
            val updates = mangaIds.flatMap { chapterRepository.getChapterByMangaId(it) }
                .filter { it.read != read }
                .map { ChapterUpdate(it.id, read = read) }
            chapterRepository.updateAll(updates)
        }
        clearSelection()
    }

    /**
     * The categories dialog for the selection: a category all selected manga are in starts checked,
     * one only some are in starts as the third state. No dialog without user categories.
     */
    fun openChangeCategoryDialog() {
        // Captured outside the coroutine; this method leaves the selection as it is.
        val mangaIds = state.value.selection.map { it.manga.id }.distinct()
        screenModelScope.launch {
            val categories = getCategories().filter { it.id != 0L }
            // Without user categories or without a selection no dialog opens, and the reduce below
            // always has at least one set.
            if (categories.isEmpty() || mangaIds.isEmpty()) return@launch
            val perManga = mangaIds.map { id -> mangaCategoryRepository.getCategoriesByMangaId(id).map { it.id }.toSet() }
            // If manga A is in {1, 2} and B is in {2, 3}, common is {2} and some is {1, 3}.
            // Category 2 starts Checked, 1 and 3 start as Exclude, and every other category starts
            // as None.
            val common = perManga.reduce { a, b -> a intersect b }
            val some = perManga.flatten().toSet() - common
            val initialSelection = categories.map {
                when (it.id) {
                    in common -> CheckboxState.State.Checked(it)
                    in some -> CheckboxState.TriState.Exclude(it)
                    else -> CheckboxState.State.None(it)
                }
            }
            mutableState.update { it.copy(dialog = Dialog.ChangeCategory(mangaIds, initialSelection)) }
        }
    }

    /** Puts the manga into [addCategories] and takes them out of [removeCategories]. */
    fun setMangaCategories(mangaIds: List<Long>, addCategories: List<Long>, removeCategories: List<Long>) {
        screenModelScope.launch {
            mangaIds.forEach { id ->
                val current = mangaCategoryRepository.getCategoriesByMangaId(id).map { it.id }
                // If current is [0, 1, 2], remove is [2] and add is [3, 1], this gives [0, 1, 3,
                // 1], then [0, 1, 3], and stores [1, 3]. Id 0 is never stored.
                val updated = (current - removeCategories.toSet() + addCategories).distinct().filter { it != 0L }
                mangaCategoryRepository.setMangaCategories(id, updated)
            }
        }
        // Runs right after launching, before the coroutine's writes.
        clearSelection()
    }

    /**
     * Queues the next 1, 5, 10 or 25 unread chapters (all of them for the last action) of each
     * selected manga that are not downloaded yet, in reading order, from the manga's source.
     */
    fun runDownloadActionSelection(action: DownloadAction) {
        // Null means no limit: every matching chapter is queued.
        val amount = when (action) {
            DownloadAction.NEXT_1_ANIME -> 1
            DownloadAction.NEXT_5_ANIMES -> 5
            DownloadAction.NEXT_10_ANIMES -> 10
            DownloadAction.NEXT_25_ANIMES -> 25
            DownloadAction.UNSEEN_ANIMES -> null
        }
        // The manga are taken and deduplicated before the selection is cleared on the next line.
        val mangas = state.value.selection.map { it.manga }.distinctBy { it.id }
        clearSelection()
        screenModelScope.launchIO {
            mangas.forEach { manga ->
                val source = Injekt.get<MangaSourceManager>().get(manga.source) ?: return@forEach
                // Descending sourceOrder gives reading order, as in getNextUnreadChapter. The
                // download check runs for each unread chapter, and take applies after filtering,
                // so NEXT_5_ANIMES with only 3 such chapters queues 3.
                val chapters = chapterRepository.getChapterByMangaId(manga.id).sortedByDescending { it.sourceOrder }
                    .filter { !it.read && !downloadManager.isChapterDownloaded(it.name, it.scanlator, manga.title, manga.source) }
                downloadManager.downloadChapters(source, manga, if (amount != null) chapters.take(amount) else chapters)
            }
        }
    }

    fun clearSelection() {
        mutableState.update { it.copy(selection = persistentListOf()) }
    }

    fun openDeleteMangaDialog() {
        // The dialog keeps only the distinct manga ids; removal itself happens in removeMangas.
        mutableState.update { it.copy(dialog = Dialog.DeleteManga(it.selection.map { selected -> selected.manga.id }.distinct())) }
    }

    fun showSettingsDialog() {
        mutableState.update { it.copy(dialog = Dialog.SettingsSheet) }
    }

    fun closeDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    /** Takes the manga out of the library. */
    fun removeMangas(mangaIds: List<Long>) {
        screenModelScope.launch {
            // One update per manga, setting favorite to false; the library flow then drops it.
            mangaIds.forEach { mangaRepository.updateManga(MangaUpdate(it, favorite = false)) }
        }
        clearSelection()
    }

    /** Pins or unpins the manga of a single tile, or the series of a series tile. */
    fun setPinned(item: MangaLibraryItem, pinned: Boolean) {
        screenModelScope.launch {
            // A single tile changes the manga's pinned flag, while a series tile stores a copy of
            // the series with the new flag.
            when (item) {
                is MangaLibraryItem.Single -> mangaRepository.updateManga(MangaUpdate(item.id, pinned = pinned))
                is MangaLibraryItem.Series -> seriesRepository.updateSeries(item.librarySeries.series.copy(pinned = pinned))
            }
        }
    }

    /** Pins or unpins every selected tile (a series when all its manga are selected), then ends the selection. */
    fun setPinnedSelection(pinned: Boolean) {
        // A tile counts only when all its manga are selected. A series of manga 1 and 2 is not
        // pinned with selection {1}, but is with {1, 2}.
        val selectedIds = state.value.selection.map { it.manga.id }.toSet()
        // Each chosen tile starts its own coroutine through setPinned.
        state.value.library.values.flatten().distinct().filter { item -> item.libraryMangas.all { it.manga.id in selectedIds } }.forEach { setPinned(it, pinned) }
        clearSelection()
    }

    fun openCreateSeries() {
        mutableState.update { it.copy(dialog = Dialog.CreateSeries) }
    }

    /**
     * Groups the selected manga that are in no series yet into a new series named [name], in
     * selection order.
     */
    fun createSeries(name: String) {
        // Read before clearSelection empties the selection. The dialog closes and the selection
        // clears even when no manga qualifies.
        val mangaIds = selectedMangaOutsideSeries()
        closeDialog()
        clearSelection()
        if (mangaIds.isEmpty()) return
        screenModelScope.launch { createMangaSeries.await(name, mangaIds) }
    }

    /** The dialog that picks one of the series for the selection. */
    fun openAddToSeries() {
        screenModelScope.launch {
            // first takes a single snapshot. Unlike init, series with no manga are not filtered
            // out here.
            val seriesList = seriesRepository.getLibrarySeriesWithEntries().first().map { it.series }
            mutableState.update { it.copy(dialog = Dialog.AddToSeries(seriesList)) }
        }
    }

    /** Appends the selected manga that are in no series yet to [series]. */
    fun addSelectionToSeries(series: MangaSeries) {
        val mangaIds = selectedMangaOutsideSeries()
        closeDialog()
        clearSelection()
        if (mangaIds.isEmpty()) return
        screenModelScope.launch { addMangasToSeries.await(series.id, mangaIds) }
    }

    /**
     * Only series tiles in the current library map count, so series in hidden categories or
     * outside the search results are not seen.
     */
    private fun selectedMangaOutsideSeries(): List<Long> {
        val inSeries = state.value.library.values.flatten()
            .filterIsInstance<MangaLibraryItem.Series>()
            .flatMap { it.libraryMangas.map { manga -> manga.id } }
            .toSet()
        return state.value.selection.map { it.id }.distinct().filterNot { it in inSeries }
    }

    sealed interface Dialog {
        data object SettingsSheet : Dialog
        data class DeleteManga(val mangaIds: List<Long>) : Dialog
        data object CreateSeries : Dialog
        data class ChangeCategory(val mangaIds: List<Long>, val initialSelection: List<CheckboxState<Category>>) : Dialog
        data class AddToSeries(val seriesList: List<MangaSeries>) : Dialog
    }

    /**
     * State is only copied, never changed in place, and the getters below derive everything from
     * library and selection.
     */
    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val library: Map<Category, List<MangaLibraryItem>> = emptyMap(),
        val searchQuery: String? = null,
        val selection: PersistentList<LibraryManga> = persistentListOf(),
        val dialog: Dialog? = null,
    ) {
        /**
         * associateWith keeps insertion order, so this follows buildLibrary's category order.
         */
        val categories: List<Category> get() = library.keys.toList()

        val selectionMode: Boolean get() = selection.isNotEmpty()

        /**
         * True as well when the map has no categories at all.
         */
        val isLibraryEmpty: Boolean get() = library.values.all { it.isEmpty() }

        fun getItemCountForCategory(category: Category): Int = library[category]?.size ?: 0
    }

    companion object {
        /**
         * Groups [items] by category: the default category shows only while it holds entries or a
         * search is on; within a category pinned entries lead, then titles alphabetically.
         */
        fun buildLibrary(
            categories: List<Category>,
            items: List<MangaLibraryItem>,
            query: String?,
        ): Map<Category, List<MangaLibraryItem>> {
            // Blank text counts as no search, so a whitespace-only query shows the full library.
            val searchQuery = query?.takeIf { it.isNotBlank() }?.let { LibrarySearchQuery(it) }
            val byCategory = items.filter { searchQuery == null || it.matches(searchQuery) }.groupBy { it.categoryId }
            // Hidden categories are dropped, and tiles whose categoryId has no matching category
            // appear on no page. During a search the default page shows even with no matches.
            // Descending on pinned puts pinned tiles first, and ties sort by title ignoring case.
            return categories
                .filterNot { it.hidden }
                .filter { it.id != 0L || byCategory[0L].orEmpty().isNotEmpty() || searchQuery != null }
                .associateWith { category ->
                    byCategory[category.id].orEmpty()
                        .sortedWith(compareByDescending<MangaLibraryItem> { it.pinned }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.title })
                }
        }
    }
}
