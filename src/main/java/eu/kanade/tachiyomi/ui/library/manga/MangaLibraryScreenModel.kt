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
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.category.manga.interactor.GetMangaCategories
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.library.manga.LibraryManga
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
    val libraryPreferences: LibraryPreferences = Injekt.get(),
) : ScreenModel {

    val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    init {
        val itemsFlow = combine(
            mangaRepository.getLibraryMangaAsFlow(),
            seriesRepository.getLibrarySeriesWithEntries(),
            seriesRepository.getAllMangaIdsInAnySeries(),
        ) { mangas, series, idsInSeries ->
            series.filter { it.mangas.isNotEmpty() }.map { MangaLibraryItem.Series(it) } +
                mangas.filterNot { it.manga.id in idsInSeries }.map { MangaLibraryItem.Single(it) }
        }
        combine(itemsFlow, mutableState.map { it.searchQuery }.distinctUntilChanged()) { items, query -> items to query }
            .onEach { (items, query) ->
                val library = buildLibrary(getCategories(), items, query)
                mutableState.update { it.copy(isLoading = false, library = library) }
            }
            .launchIn(screenModelScope)
    }

    /** The user's categories in order, with the default category (id 0) first. */
    private suspend fun getCategories(): List<Category> {
        val categories = getMangaCategories.await().sortedBy { it.order }
        return if (categories.any { it.id == 0L }) {
            categories
        } else {
            listOf(Category(0L, "", -1L, 0L, hidden = false, hiddenFromHomeHub = false)) + categories
        }
    }

    fun search(query: String?) {
        mutableState.update { it.copy(searchQuery = query) }
    }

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

    fun selectAll(index: Int) {
        mutableState.update { state ->
            val category = state.categories.getOrNull(index) ?: return@update state
            val mangas = state.library[category].orEmpty().flatMap { it.libraryMangas }
            state.copy(selection = (state.selection + mangas).distinctBy { it.id }.toPersistentList())
        }
    }

    /** The first unread chapter in reading order (sources list the newest first), or null. */
    suspend fun getNextUnreadChapter(manga: Manga): Chapter? =
        chapterRepository.getChapterByMangaId(manga.id).sortedByDescending { it.sourceOrder }.firstOrNull { !it.read }

    fun clearSelection() {
        mutableState.update { it.copy(selection = persistentListOf()) }
    }

    fun openDeleteDialog() {
        mutableState.update { it.copy(dialog = Dialog.DeleteManga(it.selection.map { selected -> selected.manga.id }.distinct())) }
    }

    fun closeDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    /** Takes the manga out of the library. */
    fun removeMangas(mangaIds: List<Long>) {
        screenModelScope.launch {
            mangaIds.forEach { mangaRepository.updateManga(MangaUpdate(it, favorite = false)) }
        }
        clearSelection()
    }

    /** Pins or unpins the selected manga, then ends the selection. */
    fun setPinnedSelection(pinned: Boolean) {
        val mangaIds = state.value.selection.map { it.manga.id }.distinct()
        screenModelScope.launch {
            mangaIds.forEach { mangaRepository.updateManga(MangaUpdate(it, pinned = pinned)) }
        }
        clearSelection()
    }

    sealed interface Dialog {
        data class DeleteManga(val mangaIds: List<Long>) : Dialog
    }

    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val library: Map<Category, List<MangaLibraryItem>> = emptyMap(),
        val searchQuery: String? = null,
        val selection: PersistentList<LibraryManga> = persistentListOf(),
        val dialog: Dialog? = null,
    ) {
        val categories: List<Category> get() = library.keys.toList()

        val selectionMode: Boolean get() = selection.isNotEmpty()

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
            val searchQuery = query?.takeIf { it.isNotBlank() }?.let { LibrarySearchQuery(it) }
            val byCategory = items.filter { searchQuery == null || it.matches(searchQuery) }.groupBy { it.categoryId }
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
