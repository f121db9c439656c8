/*
 * Keeps the whole import in one MutableStateFlow of State, one step at a time. A load runs on
 * construction and on every later load call, and each cancels the one before. Source lookup,
 * category lookup and searching each switch on the media type, using the anime, manga or novel
 * services to match. Review edits such as selecting, ticking and manual search change only a
 * Review state and leave any other state as it is.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreenModel
import eu.kanade.tachiyomi.data.anixart.AnixartSourceSearcher
import eu.kanade.tachiyomi.data.shikimori.FetchShikimoriImportEntries
import eu.kanade.tachiyomi.data.shikimori.ImportShikimoriExecutor
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.data.anixart.AnixartSourceHints
import tachiyomi.data.anixart.MediaImportMatchingEngine
import tachiyomi.data.shikimori.ShikimoriImportEntry
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.data.shikimori.ShikimoriImportStatus
import tachiyomi.domain.category.anime.interactor.GetAnimeCategories
import tachiyomi.domain.category.manga.interactor.GetMangaCategories
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.domain.source.manga.service.MangaSourceManager
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Shikimori import: fetches the signed-in user's list for one media type (Loading → PickSources or
 * Error), matches the chosen entries against the chosen sources (Matching → Review, with a manual
 * search per row), then adds them to the library (Importing → Done, or a background job).
 * Anime goes to the anime library, manga to the manga library, ranobe to the novel library.
 */
class ShikimoriImportScreenModel(
    val fetchEntries: FetchShikimoriImportEntries = Injekt.get(),
    val executor: ImportShikimoriExecutor = Injekt.get(),
    private val animeSourceManager: AnimeSourceManager = Injekt.get(),
    private val novelSourceManager: NovelSourceManager = Injekt.get(),
    private val getAnimeCategories: GetAnimeCategories = Injekt.get(),
    private val getNovelCategories: GetNovelCategories = Injekt.get(),
    private val mangaSourceManager: MangaSourceManager = Injekt.get(),
    private val getMangaCategories: GetMangaCategories = Injekt.get(),
) : ScreenModel {

    /**
     * Starts in Loading for anime, matching the load that init launches.
     */
    val mutableState = MutableStateFlow<State>(State.Loading(ShikimoriImportMediaType.ANIME))
    /**
     * mutableState stays public; this is the read-only view of it.
     */
    val state: StateFlow<State> = mutableState.asStateFlow()

    init {
        load(ShikimoriImportMediaType.ANIME)
    }

    /** The running load; a newer one cancels it, so a slower earlier list can't overwrite the picked one. */
    private var loadJob: Job? = null

    fun load(mediaType: ShikimoriImportMediaType) {
        // Loading is set before the old job is cancelled and the new one launched, so the screen
        // switches to the new type at once.
        mutableState.update { State.Loading(mediaType) }
        loadJob?.cancel()
        loadJob = screenModelScope.launch { loadEntries(mediaType) }
    }

    fun switchMediaType(mediaType: ShikimoriImportMediaType) = ShikimoriImportMediaTypeChange(this)(mediaType)

    /** The catalogue sources a list of [mediaType] is matched in. */
    internal suspend fun catalogueSources(mediaType: ShikimoriImportMediaType): List<AnixartImportScreenModel.SourceChoice> =
        when (mediaType) {
            // Every branch yields id and name pairs. Each pair then becomes a SourceChoice whose
            // isAnime is true only for anime and whose recommendation depends on the name alone.
            ShikimoriImportMediaType.ANIME -> animeSourceManager.getCatalogueSources().map { it.id to it.name }
            // The novel manager gives a flow, so first() takes its current list; the anime and
            // manga managers return a list directly.
            ShikimoriImportMediaType.RANOBE -> novelSourceManager.getCatalogueSources().first().map { it.id to it.name }
            ShikimoriImportMediaType.MANGA -> mangaSourceManager.getCatalogueSources().map { it.id to it.name }
        }.map { (id, name) ->
            AnixartImportScreenModel.SourceChoice(
                sourceId = id,
                name = name,
                isAnime = mediaType == ShikimoriImportMediaType.ANIME,
                recommendation = AnixartSourceHints.recommendation(name),
            )
        }

    /**
     * Anime and manga categories come from their interactors, novel ones straight from the
     * interactor's repository. Every category becomes a CategoryUi of id and name.
     */
    internal suspend fun loadCategories(mediaType: ShikimoriImportMediaType): List<CategoryUi> =
        when (mediaType) {
            ShikimoriImportMediaType.ANIME -> getAnimeCategories.await()
            ShikimoriImportMediaType.RANOBE -> getNovelCategories.repository.getCategories()
            ShikimoriImportMediaType.MANGA -> getMangaCategories.await()
        }.map { CategoryUi(it.id, it.name) }

    /** Searches the first result page of each chosen source of [mediaType]. */
    internal fun createSearcher(mediaType: ShikimoriImportMediaType, sourceIds: List<Long>): SourceSearcher =
        when (mediaType) {
            ShikimoriImportMediaType.ANIME -> {
                val anime = AnixartSourceSearcher(animeSourceManager, sourceIds)
                SourceSearcher { anime.search(it) }
            }
            // Manga sources, and under else ranobe sources, are searched one after another in
            // sourceIds order and their results concatenated. A missing or failing source adds
            // nothing.
            ShikimoriImportMediaType.MANGA -> SourceSearcher { query -> sourceIds.flatMap { searchManga(it, query) } }
            else -> SourceSearcher { query -> sourceIds.flatMap { searchNovels(it, query) } }
        }

    private suspend fun searchNovels(sourceId: Long, query: String): List<AnixartMatcher.SearchCandidate> {
        val source = novelSourceManager.getCatalogueSources().first().firstOrNull { it.id == sourceId }
            ?: return emptyList()
        // Only page 1 is searched, with the source's default filter list.
        val page = try {
            source.getSearchNovels(1, query, source.getFilterList())
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return emptyList()
        }
        return page.novels.map {
            // The id is the hash of the source id and URL joined as text, widened from Int. The
            // same source and URL therefore always give the same id across searches.
            AnixartMatcher.SearchCandidate(
                id = "$sourceId${it.url}".hashCode().toLong(),
                sourceId = sourceId,
                title = it.title,
                altTitles = emptyList(),
                url = it.url,
                thumbnailUrl = it.thumbnail_url,
            )
        }
    }

    private suspend fun searchManga(sourceId: Long, query: String): List<AnixartMatcher.SearchCandidate> {
        // Same steps as searchNovels, but the manga manager gives its sources as a plain list.
        val source = mangaSourceManager.getCatalogueSources().firstOrNull { it.id == sourceId } ?: return emptyList()
        val page = try {
            source.getSearchManga(1, query, source.getFilterList())
        } catch (e: CancellationException) {
            throw e
        } catch (_: Exception) {
            return emptyList()
        }
        return page.mangas.map {
            AnixartMatcher.SearchCandidate(
                id = "$sourceId${it.url}".hashCode().toLong(),
                sourceId = sourceId,
                title = it.title,
                altTitles = emptyList(),
                url = it.url,
                thumbnailUrl = it.thumbnail_url,
            )
        }
    }

    /** Matching progress: [matched] rows of the current total are done. */
    internal fun reportQueryMatch(mediaType: ShikimoriImportMediaType, matched: Int) {
        // Ignored unless the state is Matching; the total comes from that state, not from the
        // caller.
        val total = (state.value as? State.Matching)?.total ?: return
        ShikimoriImportMatchingProgress(this, mediaType)(matched, total)
    }

    /**
     * Both steps are delegated to action objects constructed with this model.
     */
    fun startMatching() = StartMatchingAction(this)()

    fun startImport() = StartImportAction(this)()

    fun openManualSearch(index: Int) {
        mutableState.update {
            if (it !is State.Review) return@update it
            val item = it.items.getOrNull(index) ?: return@update it
            // Prefills the query with the Russian title, or the main name when that is null. A
            // non-Review state or an out-of-range index leaves the state unchanged.
            it.copy(manualSearch = ManualSearch(index, item.entry.russian ?: item.entry.name))
        }
    }

    fun dismissManualSearch() {
        // Does nothing outside Review.
        mutableState.update { if (it is State.Review) it.copy(manualSearch = null) else it }
    }

    /** Picks candidate [candidateId] for row [index]; null leaves the row without a match and unticked. */
    fun setSelection(index: Int, candidateId: Long?) {
        // Only the row at index changes, and a non-null id also ticks it. For example,
        // setSelection(2, 5) puts candidate 5 on row 2 and sets accepted to true. An out-of-range
        // index changes no row.
        mutableState.update {
            if (it !is State.Review) return@update it
            it.copy(
                items = it.items.mapIndexed { i, item ->
                    if (i == index) item.copy(selectedId = candidateId, accepted = candidateId != null) else item
                },
            )
        }
    }

    fun toggleItem(index: Int) {
        mutableState.update {
            if (it !is State.Review) return@update it
            // Flips accepted only. selectedId stays, so a row ticked off and on again keeps its
            // candidate.
            it.copy(items = it.items.mapIndexed { i, item -> if (i == index) item.copy(accepted = !item.accepted) else item })
        }
    }

    /** Runs the manual search of the open dialog on its row, then closes the dialog. */
    internal suspend fun performManualSearch(review: State.Review, query: String, item: ReviewItem, rowIndex: Int) {
        // The dialog closes only after the search returns; if the search throws,
        // dismissManualSearch is not reached.
        runManualSearchEntry(review, query, item, rowIndex)
        dismissManualSearch()
    }

    /**
     * A fun interface, so createSearcher can build searchers from lambdas.
     */
    fun interface SourceSearcher {
        suspend fun search(query: String): List<AnixartMatcher.SearchCandidate>
    }

    enum class ErrorKind { NOT_LOGGED_IN, EMPTY, NETWORK, RATE_LIMITED }

    data class CategoryUi(val id: Long, val name: String)

    data class ManualSearch(
        val rowIndex: Int,
        val query: String,
        val results: List<AnixartMatcher.SearchCandidate>? = emptyList(),
    )

    data class ReviewItem(
        val entry: ShikimoriImportEntry,
        val matchResult: AnixartMatcher.MatchResult,
        val selectedId: Long?,
        val accepted: Boolean,
        val matchedQuery: String?,
        val matchedSourceName: String?,
    ) {
        /**
         * result and enabled are read-only aliases of matchResult and accepted.
         */
        val result: AnixartMatcher.MatchResult
            get() = matchResult
        val enabled: Boolean
            get() = accepted
    }

    sealed interface State {
        /**
         * Every step carries its media type, so the current type is known whatever the step.
         */
        val mediaType: ShikimoriImportMediaType

        data class Loading(override val mediaType: ShikimoriImportMediaType) : State

        data class Error(override val mediaType: ShikimoriImportMediaType, val messageKey: ErrorKind) : State

        data class PickSources(
            override val mediaType: ShikimoriImportMediaType,
            val entries: List<ShikimoriImportEntry>,
            val sources: List<AnixartImportScreenModel.SourceChoice>,
            val categories: List<CategoryUi>,
            val statusCategoryIds: Map<ShikimoriImportStatus, Long?>,
            val statusFilter: Set<ShikimoriImportStatus>,
            val largeImport: Boolean,
        ) : State

        /**
         * current is an alias of matched; progress reads as matched out of total.
         */
        data class Matching(override val mediaType: ShikimoriImportMediaType, val matched: Int, val total: Int) : State {
            val current: Int
                get() = matched
        }

        data class Review(
            override val mediaType: ShikimoriImportMediaType,
            val items: List<ReviewItem>,
            val matchingReport: MediaImportMatchingEngine.MatchingReport,
            val statusCategoryIds: Map<ShikimoriImportStatus, Long?>,
            val sourceIds: List<Long>,
            val sourceNames: Map<Long, String>,
            val sources: List<AnixartImportScreenModel.SourceChoice>?,
            val manualSearch: ManualSearch? = null,
        ) : State

        data class Importing(override val mediaType: ShikimoriImportMediaType, val current: Int, val total: Int) : State

        data class Done(
            override val mediaType: ShikimoriImportMediaType,
            val report: ImportShikimoriExecutor.Report,
            val matchingReport: MediaImportMatchingEngine.MatchingReport,
            val backgroundJob: Boolean,
        ) : State
    }
}
