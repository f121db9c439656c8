package eu.kanade.tachiyomi.ui.series.manga

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.series.manga.MangaSeriesReadingTarget
import eu.kanade.presentation.series.manga.resolveMangaResumeChapter
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.series.manga.interactor.DeleteMangaSeries
import tachiyomi.domain.series.manga.interactor.GetLibraryMangaSeries
import tachiyomi.domain.series.manga.interactor.RemoveMangaFromSeries
import tachiyomi.domain.series.manga.interactor.ReorderSeriesEntries
import tachiyomi.domain.series.manga.interactor.UpdateMangaSeries
import tachiyomi.domain.series.manga.model.LibraryMangaSeries
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A manga series from the library: its manga in series order with their chapters, and the chapter
 * where reading the series goes on.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MangaSeriesScreenModel(
    private val seriesId: Long,
    getLibraryMangaSeries: GetLibraryMangaSeries = Injekt.get(),
    private val chapterRepository: ChapterRepository = Injekt.get(),
    private val removeMangaFromSeries: RemoveMangaFromSeries = Injekt.get(),
    private val reorderSeriesEntries: ReorderSeriesEntries = Injekt.get(),
    private val updateMangaSeries: UpdateMangaSeries = Injekt.get(),
    private val deleteMangaSeries: DeleteMangaSeries = Injekt.get(),
) : ScreenModel {

    val mutableState = MutableStateFlow(State())
    val state: StateFlow<State> = mutableState.asStateFlow()

    init {
        getLibraryMangaSeries.subscribe()
            .map { all -> all.firstOrNull { it.id == seriesId } }
            .distinctUntilChanged()
            .flatMapLatest { series ->
                if (series == null || series.entries.isEmpty()) {
                    flowOf(series to emptyList())
                } else {
                    combine(series.entries.map { manga -> chapterRepository.getChapterByMangaIdAsFlow(manga.id).map { manga to it } }) {
                        series to it.toList()
                    }
                }
            }
            .onEach { (series, chapters) ->
                mutableState.update {
                    it.copy(isLoading = false, series = series, chapters = chapters, readingTarget = resolveReadingTarget(chapters))
                }
            }
            .launchIn(screenModelScope)
    }

    /** Puts the series' manga in the order of [mangaIds]. */
    fun reorder(mangaIds: List<Long>) {
        screenModelScope.launch { reorderSeriesEntries.await(seriesId, mangaIds) }
    }

    /** Takes a manga out of the series; it stays in the library on its own. */
    fun removeEntry(mangaId: Long) {
        screenModelScope.launch { removeMangaFromSeries.await(mangaId) }
    }

    fun rename(title: String) {
        val series = state.value.series?.series ?: return
        if (title.isBlank()) return
        screenModelScope.launch { updateMangaSeries.await(series.copy(title = title.trim())) }
    }

    /** Deletes the series; its manga go back to the library as single entries. */
    fun deleteSeries() {
        screenModelScope.launch { deleteMangaSeries.await(seriesId) }
    }

    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val series: LibraryMangaSeries? = null,
        /** Each manga of the series with its chapters, in series order. */
        val chapters: List<Pair<LibraryManga, List<Chapter>>> = emptyList(),
        val readingTarget: MangaSeriesReadingTarget? = null,
    )

    companion object {
        /**
         * Reading goes on in the first manga (series order) that still has an unread chapter, at
         * the chapter [resolveMangaResumeChapter] picks; null when the whole series is read.
         */
        fun resolveReadingTarget(chapters: List<Pair<LibraryManga, List<Chapter>>>): MangaSeriesReadingTarget? {
            val (manga, mangaChapters) = chapters.firstOrNull { (_, list) -> list.any { !it.read } } ?: return null
            val chapter = resolveMangaResumeChapter(mangaChapters, null) ?: return null
            return MangaSeriesReadingTarget(manga, chapter)
        }
    }
}
