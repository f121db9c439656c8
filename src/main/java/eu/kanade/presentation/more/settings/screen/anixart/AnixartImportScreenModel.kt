/*
 * Holds the whole Anixart import as one state flow that moves through Loading, PickSources or
 * Error, Matching, Review, Importing and Done. The PickSources methods edit the chosen sources,
 * categories and Shikimori flag. startMatching then copies those choices into a background run. In
 * Review the user ticks items by index, and selectedCount and syncTrackerForReview apply the same
 * test: ticked and with a chosen candidate. Each mutator checks the current state type and returns
 * any other state unchanged, so calls that arrive after the step has moved on are dropped.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.anixart.AnixartTrackerSync
import eu.kanade.tachiyomi.data.anixart.ImportAnixartEntries
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.data.anixart.AnixartMatcher
import tachiyomi.data.anixart.AnixartRow
import tachiyomi.data.anixart.AnixartSourceHints
import tachiyomi.data.anixart.AnixartStatus
import tachiyomi.data.anixart.MediaImportMatchingEngine
import tachiyomi.domain.category.anime.interactor.GetAnimeCategories
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.InputStream

/**
 * Anixart import: reads the CSV from [openStream] (Loading → PickSources or Error), matches the
 * chosen rows against the chosen sources (Matching → Review), then imports (Importing → Done).
 */
class AnixartImportScreenModel(
    val openStream: () -> InputStream,
    val sourceManager: AnimeSourceManager = Injekt.get(),
    val getAnimeCategories: GetAnimeCategories = Injekt.get(),
    val importEntries: ImportAnixartEntries = Injekt.get(),
    private val trackerSync: AnixartTrackerSync = Injekt.get(),
) : ScreenModel {

    /**
     * This flow is public and mutable; state is its read-only view, which the screen collects.
     */
    val mutableState = MutableStateFlow<State>(State.Loading)
    val state: StateFlow<State> = mutableState.asStateFlow()

    init {
        // loadCsv runs once per model, when the model is created.
        screenModelScope.launch { loadCsv() }
    }

    fun setSyncToShikimori(enabled: Boolean) {
        // This only takes effect in PickSources. Once matching starts, the flag has already been
        // copied out of that state.
        mutableState.update { if (it is State.PickSources) it.copy(syncToShikimori = enabled) else it }
    }

    fun toggleSource(sourceId: Long) {
        mutableState.update {
            if (it !is State.PickSources) return@update it
            // Flips the selected flag of the one source with this id. An unknown id leaves the
            // list as it was.
            it.copy(sources = it.sources.map { s -> if (s.sourceId == sourceId) s.copy(selected = !s.selected) else s })
        }
    }

    fun setStatusCategory(status: AnixartStatus, categoryId: Long?) {
        // Adding the pair replaces any earlier choice for that status. A null id is stored as an
        // entry, not removed from the map.
        mutableState.update { if (it is State.PickSources) it.copy(statusCategoryIds = it.statusCategoryIds + (status to categoryId)) else it }
    }

    /**
     * Matches the rows whose status passes the filter (rows with an unknown status always pass) in
     * the selected sources, or in every source while select-all is on. Does nothing without sources
     * or rows.
     */
    fun startMatching() {
        val s = state.value as? State.PickSources ?: return
        // Sources A (ticked) and B give [A]; with select-all on they give [A, B].
        val sourceIds = s.sources.filter { s.selectAll || it.selected }.map { it.sourceId }
        val rows = s.rows.filter { row -> row.status.let { it == null || it in s.statusFilter } }
        if (sourceIds.isEmpty() || rows.isEmpty()) return
        // Progress is set to 0 of the filtered row count before the coroutine starts, so the
        // picker is replaced at once.
        mutableState.update { State.Matching(0, rows.size) }
        screenModelScope.launch {
            // Every choice is read from the snapshot s, taken while the state was still
            // PickSources. It is passed along with a map from each source id to its display name.
            runMatching(
                sourceIds,
                rows,
                s.sources.associate { it.sourceId to it.name },
                s.statusCategoryIds,
                s.favoriteCategoryId,
                s.syncToShikimori,
            )
        }
    }

    fun toggleItem(index: Int) {
        mutableState.update {
            // Toggles outside Review are ignored, and an index that is out of range matches no
            // item and changes nothing.
            if (it !is State.Review) return@update it
            it.copy(items = it.items.mapIndexed { i, item -> if (i == index) item.copy(selected = !item.selected) else item })
        }
    }

    /** Review rows that are ticked and have a candidate. */
    fun selectedCount(): Int {
        val review = state.value as? State.Review ?: return 0
        // Returns 0 outside Review and leaves out ticked items that have no candidate.
        return review.items.count { it.selected && it.selectedCandidateId != null }
    }

    /**
     * Uses the same filter as selectedCount, so the number of rows passed equals that count.
     */
    internal suspend fun syncTrackerForReview(review: State.Review): AnixartTrackerSync.Report =
        trackerSync.sync(review.items.filter { it.selected && it.selectedCandidateId != null }.map { it.row })

    enum class ErrorKind { INVALID, EMPTY }

    /**
     * These counts describe the parsed CSV; missingOriginalCount returns mumeiRows under a second
     * name.
     */
    data class PreflightInfo(
        val totalRows: Int,
        val mumeiRows: Int,
        val largeImport: Boolean,
    ) {
        val missingOriginalCount: Int
            get() = mumeiRows
    }

    /**
     * id returns the same value as sourceId.
     */
    data class SourceChoice(
        val sourceId: Long,
        val name: String,
        val isAnime: Boolean,
        val recommendation: AnixartSourceHints.Recommendation,
        val selected: Boolean = false,
    ) {
        val id: Long
            get() = sourceId
    }

    /**
     * result, selectedId and enabled return matchResult, selectedCandidateId and selected; the
     * screen reads the first two.
     */
    data class ReviewItem(
        val row: AnixartRow,
        val matchResult: AnixartMatcher.MatchResult,
        val selectedCandidateId: Long?,
        val selected: Boolean,
        val matchedQuery: String?,
        val matchedSourceName: String?,
    ) {
        val result: AnixartMatcher.MatchResult
            get() = matchResult
        val selectedId: Long?
            get() = selectedCandidateId
        val enabled: Boolean
            get() = selected
    }

    sealed interface State {
        data object Loading : State

        data class Error(val messageKey: ErrorKind) : State

        /**
         * rows keeps every parsed row and is filtered by statusFilter only when matching starts.
         * selectAll takes precedence over the per-source flags.
         */
        data class PickSources(
            val rows: List<AnixartRow>,
            val preflight: PreflightInfo,
            val sources: List<SourceChoice>,
            val categories: List<Category>,
            val statusCategoryIds: Map<AnixartStatus, Long?>,
            val favoriteCategoryId: Long?,
            val statusFilter: Set<AnixartStatus>,
            val syncToShikimori: Boolean,
            val selectAll: Boolean = false,
        ) : State

        /**
         * Progress of matching as current out of total; startMatching begins it at 0 of the
         * filtered row count.
         */
        data class Matching(val current: Int, val total: Int) : State

        data class Review(
            val items: List<ReviewItem>,
            val matchingReport: MediaImportMatchingEngine.MatchingReport,
            val statusCategoryIds: Map<AnixartStatus, Long?>,
            val favoriteCategoryId: Long?,
            val syncToShikimori: Boolean,
        ) : State

        data class Importing(val current: Int, val total: Int) : State

        data class Done(
            val report: ImportAnixartEntries.Report,
            val matchingReport: MediaImportMatchingEngine.MatchingReport,
            val trackerReport: AnixartTrackerSync.Report? = null,
            val backgroundJob: Boolean = false,
        ) : State
    }
}
