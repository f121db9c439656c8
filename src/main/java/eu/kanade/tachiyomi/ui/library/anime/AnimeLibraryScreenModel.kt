/*
 * Keeps the anime library's screen state in one StateFlow. The favourite anime from the repository
 * and the search text are combined, and each change of either rebuilds the category map through
 * buildLibrary. Selection, search and dialogs change only by copying State inside
 * mutableState.update, so observers always get a whole new value. Actions that write to storage,
 * such as pinning, category changes, removal and downloads, run in screenModelScope and do not
 * edit the map themselves.
 */
package eu.kanade.tachiyomi.ui.library.anime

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
import eu.kanade.tachiyomi.data.download.anime.AnimeDownloadManager
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.preference.CheckboxState
import tachiyomi.domain.category.anime.interactor.GetAnimeCategories
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import tachiyomi.domain.library.anime.LibraryAnime
import tachiyomi.domain.library.service.LibraryPreferences
import kotlinx.coroutines.CoroutineScope
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The anime section of the library: the favourite anime grouped by category and searched by the
 * search text, with the selection.
 */
class AnimeLibraryScreenModel(
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val getAnimeCategories: GetAnimeCategories = Injekt.get(),
    private val episodeRepository: EpisodeRepository = Injekt.get(),
    private val downloadManager: AnimeDownloadManager = Injekt.get(),
    val libraryPreferences: LibraryPreferences = Injekt.get(),
) : ScreenModel {

    /**
     * Written only through update, which retries its copy lambda until it applies atomically, so
     * changes from the collector coroutine and from UI calls don't overwrite each other.
     */
    val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    init {
        // combine emits once both flows have produced a value, then again on each new value of
        // either. The state is narrowed to searchQuery and passed through distinctUntilChanged, so
        // selection or dialog changes don't trigger a rebuild. The categories are fetched again on
        // every emission.
        combine(
            animeRepository.getLibraryAnimeAsFlow(),
            mutableState.map { it.searchQuery }.distinctUntilChanged(),
        ) { animes, query -> animes to query }
            .onEach { (animes, query) ->
                val library = buildLibrary(getCategories(), animes.map { AnimeLibraryItem(it) }, query)
                // isLoading turns false only after the first build, so the section can tell "not
                // loaded yet" from an empty library.
                mutableState.update { it.copy(isLoading = false, library = library) }
            }
            .launchIn(screenModelScope)
    }

    /** The user's categories in order, with the default category (id 0) first. */
    private suspend fun getCategories(): List<Category> {
        // Sorted by the order field so the pages follow the user's category order; buildLibrary
        // keeps this order in its map.
        val categories = getAnimeCategories.await().sortedBy { it.order }
        return if (categories.any { it.id == 0L }) {
            categories
        } else {
            // When no category has id 0, a default one with order -1 is put in front so entries
            // without a user category still get a page; buildLibrary drops it again when it holds
            // nothing and no search is on.
            listOf(Category(0L, "", -1L, 0L, hidden = false, hiddenFromHomeHub = false)) + categories
        }
    }

    /**
     * Null or blank text turns filtering off in buildLibrary; only a change of this value rebuilds
     * the library.
     */
    fun search(query: String?) {
        mutableState.update { it.copy(searchQuery = query) }
    }

    fun toggleSelection(anime: LibraryAnime) {
        // Membership is tested by id rather than by equality, so a LibraryAnime from an older
        // emission still matches its selected copy. The persistent list's removeAll and add return
        // new lists, and the copy publishes them.
        mutableState.update { state ->
            val selection = if (state.selection.any { it.id == anime.id }) {
                state.selection.removeAll { it.id == anime.id }
            } else {
                state.selection.add(anime)
            }
            state.copy(selection = selection)
        }
    }

    /**
     * Selects the anime from the last selected one on [anime]'s category page up to [anime]; with
     * none selected on that page, [anime] alone.
     */
    fun toggleRangeSelection(anime: LibraryAnime) {
        // Example: the page holds A, B, C, D, E, only B is selected, and E is pressed. last is 1
        // and clicked is 4, so the range is B to E and C, D and E are added, while B is skipped as
        // already selected. If the pressed anime is in no page, the state is returned unchanged.
        mutableState.update { state ->
            val page = state.library.values.map { items -> items.map { it.libraryAnime } }.firstOrNull { page -> page.any { it.id == anime.id } }
                ?: return@update state
            val selectedIds = state.selection.map { it.id }.toSet()
            val clicked = page.indexOfFirst { it.id == anime.id }
            val last = page.indexOfLast { it.id != anime.id && it.id in selectedIds }
            // When nothing else on the page is selected, only the pressed anime is added. If that
            // anime is already selected, the filter removes it and the selection stays as it was.
            val range = if (last < 0) listOf(page[clicked]) else page.subList(minOf(last, clicked), maxOf(last, clicked) + 1)
            state.copy(selection = state.selection.addAll(range.filterNot { it.id in selectedIds }))
        }
    }

    /**
     * index is a position in state.categories, the same order the category pager uses. Duplicates
     * are removed by id and the earlier entry is kept. Example: selection [A] plus page [A, B]
     * gives [A, B]. An index out of range leaves the state unchanged.
     */
    fun selectAll(index: Int) {
        mutableState.update { state ->
            val category = state.categories.getOrNull(index) ?: return@update state
            val animes = state.library[category].orEmpty().map { it.libraryAnime }
            state.copy(selection = (state.selection + animes).distinctBy { it.id }.toPersistentList())
        }
    }

    /** The first unseen episode in watching order (sources list the newest first), or null. */
    suspend fun getNextUnseenEpisode(anime: Anime): Episode? =
        episodeRepository.getEpisodeByAnimeId(anime.id).sortedByDescending { it.sourceOrder }.firstOrNull { !it.seen }

    /**
     * Emptying the list also ends selection mode, because selectionMode only checks whether the
     * list is non-empty.
     */
    fun clearSelection() {
        mutableState.update { it.copy(selection = persistentListOf()) }
    }

    /**
     * Queues the first [amount] unseen episodes (all of them when null) of each anime that are not
     * downloaded yet, in watching order, from the anime's source.
     */
    fun downloadUnseenEpisodes(animes: List<Anime>, amount: Int?) {
        // Runs on the IO dispatcher. distinctBy keeps an anime that is listed twice from being
        // queued twice. The limit is applied after downloaded episodes are removed. Example:
        // unseen episodes 1 to 5, with 1 and 2 already downloaded and amount 2, queue episodes 3
        // and 4.
        screenModelScope.launchIO {
            animes.distinctBy { it.id }.forEach { anime ->
                val episodes = getNextUnseenEpisodes(anime)
                    .filterNot { downloadManager.isEpisodeDownloaded(it.name, it.scanlator, anime.title, anime.source) }
                downloadManager.downloadEpisodes(anime, if (amount != null) episodes.take(amount) else episodes, autoStart = true)
            }
        }
    }

    /**
     * Same order as getNextUnseenEpisode, but keeps every unseen episode instead of the first one.
     */
    private suspend fun getNextUnseenEpisodes(anime: Anime): List<Episode> =
        episodeRepository.getEpisodeByAnimeId(anime.id).sortedByDescending { it.sourceOrder }.filterNot { it.seen }

    /** The category page the library shows (the random entry is picked from it). */
    var activeCategoryIndex: Int = 0

    /**
     * Returns null when the index is past the category list, for example before the first load,
     * and also when that page is empty.
     */
    fun getRandomAnimelibItemForCurrentCategory(): AnimeLibraryItem? {
        val category = state.value.categories.getOrNull(activeCategoryIndex) ?: return null
        return state.value.library[category].orEmpty().randomOrNull()
    }

    fun closeDialog() {
        mutableState.update { it.copy(dialog = null) }
    }

    fun showSettingsDialog() {
        mutableState.update { it.copy(dialog = Dialog.SettingsSheet) }
    }

    /** Pins or unpins [anime]: pinned anime lead their category. */
    fun setPinned(anime: LibraryAnime, pinned: Boolean) {
        // Launches the body class from the sibling file on the IO dispatcher, passing this model,
        // the anime and the flag.
        screenModelScope.launchIO(`AnimeLibraryScreenModel$setPinned$1`(this, anime, pinned, null) as suspend CoroutineScope.() -> Unit)
    }

    /**
     * Internal so the body class in the same package can call it. It writes only the pinned flag,
     * and buildLibrary sorts pinned entries first from libraryAnime.pinned.
     */
    internal suspend fun updatePinned(anime: LibraryAnime, pinned: Boolean) {
        animeRepository.updateAnime(AnimeUpdate(anime.anime.id, pinned = pinned))
    }

    /**
     * The categories dialog for the selection: a category all selected anime are in starts checked,
     * one only some are in starts as the third state. No dialog without user categories.
     */
    fun openChangeCategoryDialog() {
        // The ids are taken before launching, so the dialog covers the selection as it was at the
        // tap even if the selection changes while categories load.
        val animeIds = state.value.selection.map { it.anime.id }.distinct()
        screenModelScope.launch {
            // The default category is left out, so an anime that is only in the default category
            // adds nothing to the checked rows.
            val categories = getCategories().filter { it.id != 0L }
            // This guard also keeps reduce below from running on an empty list, which would throw.
            if (categories.isEmpty() || animeIds.isEmpty()) return@launch
            val perAnime = animeIds.map { id -> getAnimeCategories.categoryRepository.getCategoriesByAnimeId(id).map { it.id }.toSet() }
            val common = perAnime.reduce { a, b -> a intersect b }
            val some = perAnime.flatten().toSet() - common
            // Example: anime A is in {1, 2} and B in {2, 3}. common is {2} and some is {1, 3}, so
            // category 2 starts checked, 1 and 3 start in the third state, and every other
            // category starts unchecked.
            val initialSelection = categories.map {
                when (it.id) {
                    in common -> CheckboxState.State.Checked(it)
                    in some -> CheckboxState.TriState.Exclude(it)
                    else -> CheckboxState.State.None(it)
                }
            }
            // The dialog carries the ids it was built for, so confirming it changes those anime
            // even if the selection has moved on.
            mutableState.update { it.copy(dialog = Dialog.ChangeCategory(animeIds, initialSelection)) }
        }
    }

    /** Puts the anime into [addCategories] and takes them out of [removeCategories]. */
    fun setAnimeCategories(animeIds: List<Long>, addCategories: List<Long>, removeCategories: List<Long>) {
        screenModelScope.launch {
            animeIds.forEach { id ->
                val current = getAnimeCategories.categoryRepository.getCategoriesByAnimeId(id).map { it.id }
                // Example: current [0, 1, 2], remove [2], add [3] gives [1, 3]. The default id 0
                // is always dropped, so an anime left with no categories is stored with an empty
                // list.
                val updated = (current - removeCategories.toSet() + addCategories).distinct().filter { it != 0L }
                animeRepository.setAnimeCategories(id, updated)
            }
        }
        // Runs right away, not after the writes; the coroutine works from the animeIds parameter,
        // so clearing the selection doesn't change what gets moved.
        clearSelection()
    }

    /** Takes the anime out of the library. */
    fun removeAnimes(animeIds: List<Long>) {
        screenModelScope.launch {
            // Unfavouriting is the removal. Each write is awaited before the next id is processed.
            animeIds.forEach { animeRepository.updateAnime(AnimeUpdate(it, favorite = false)) }
        }
        clearSelection()
    }

    /**
     * The anime section's dialogs; the tab reads this field and shows the matching one, and null
     * shows none.
     */
    sealed interface Dialog {
        data object SettingsSheet : Dialog
        data class DeleteAnime(val anime: List<Anime>) : Dialog
        data class ChangeCategory(val animeIds: List<Long>, val initialSelection: List<CheckboxState<Category>>) : Dialog
    }

    /**
     * Rebuilt by copy only, so Compose can treat each value as a fixed snapshot.
     */
    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val library: Map<Category, List<AnimeLibraryItem>> = emptyMap(),
        val searchQuery: String? = null,
        val selection: PersistentList<LibraryAnime> = persistentListOf(),
        val dialog: Dialog? = null,
    ) {
        /**
         * associateWith builds a LinkedHashMap, so this list follows buildLibrary's order and an
         * index here matches a category page.
         */
        val categories: List<Category> get() = library.keys.toList()

        val selectionMode: Boolean get() = selection.isNotEmpty()

        /**
         * Also true for an empty map, for example when the only category is the default one with
         * nothing in it.
         */
        val isLibraryEmpty: Boolean get() = library.values.all { it.isEmpty() }

        /**
         * Counts the entries after the search filter, so the tab counts shrink while a search is
         * on.
         */
        fun getAnimeCountForCategory(category: Category): Int = library[category]?.size ?: 0
    }

    companion object {
        /**
         * Groups [items] by category: the default category shows only while it holds entries or a
         * search is on; within a category pinned entries lead, then titles alphabetically.
         */
        fun buildLibrary(categories: List<Category>, items: List<AnimeLibraryItem>, query: String?): Map<Category, List<AnimeLibraryItem>> {
            // Blank text counts as no search. In that case every item passes, and the default
            // category's visibility depends only on its entries.
            val searchQuery = query?.takeIf { it.isNotBlank() }?.let { LibrarySearchQuery(it) }
            // Filtering happens before grouping, so the page lists and counts only hold matches.
            val byCategory = items.filter { searchQuery == null || it.matches(searchQuery) }.groupBy { it.libraryAnime.category }
            // Example: categories Default (id 0, empty), Read, and Hidden (hidden) with no search
            // give a map of Read alone. Within Read, pinned "beta" leads, then "Alpha" and
            // "gamma", because titles are compared ignoring case.
            return categories
                .filterNot { it.hidden }
                .filter { it.id != 0L || byCategory[0L].orEmpty().isNotEmpty() || searchQuery != null }
                .associateWith { category ->
                    byCategory[category.id].orEmpty()
                        .sortedWith(compareByDescending<AnimeLibraryItem> { it.libraryAnime.pinned }.thenBy(String.CASE_INSENSITIVE_ORDER) { it.libraryAnime.anime.title })
                }
        }
    }
}
