package eu.kanade.tachiyomi.ui.libraryUpdateError

import android.content.Context
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.library.anime.AnimeLibraryUpdateJob
import eu.kanade.tachiyomi.data.library.manga.MangaLibraryUpdateJob
import eu.kanade.tachiyomi.data.library.novel.NovelLibraryUpdateJob
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorMedia
import eu.kanade.tachiyomi.data.library.updateerror.LibraryUpdateErrorStore
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The library update errors from [LibraryUpdateErrorStore]: selection, deleting from the list, and retrying (the
 * entries' update job runs again for them; an entry stays "retrying" until the job clears or renews its error).
 */
class LibraryUpdateErrorScreenModel(
    private val context: Context,
) : StateScreenModel<LibraryUpdateErrorScreenState>(LibraryUpdateErrorScreenState()) {

    /** The time of each retrying entry's error when its retry started. */
    private val retryStamps = mutableMapOf<LibraryUpdateErrorKey, Long>()

    init {
        screenModelScope.launch {
            LibraryUpdateErrorStore.state.collect { store ->
                val records = store.errors.associateBy { it.key }
                synchronized(retryStamps) {
                    retryStamps.keys.retainAll { key -> records[key]?.timestamp == retryStamps[key] }
                }
                mutableState.update { state ->
                    state.copy(
                        errors = store.errors,
                        selected = state.selected.filterTo(mutableSetOf()) { it in records },
                        retrying = synchronized(retryStamps) { retryStamps.keys.toSet() },
                    )
                }
            }
        }
    }

    fun selectMedia(media: LibraryUpdateErrorMedia) {
        mutableState.update { it.copy(selectedMedia = media) }
    }

    fun toggleSelection(item: LibraryUpdateErrorItem, selected: Boolean) {
        val key = item.record.key
        mutableState.update { it.copy(selected = if (selected) it.selected + key else it.selected - key) }
    }

    /** Selects every error of the media shown. */
    fun selectAll() {
        mutableState.update { state ->
            state.copy(selected = state.selected + state.items(state.selectedMedia).map { it.record.key })
        }
    }

    /** Selects the unselected errors of the media shown and unselects the others. */
    fun invertSelection() {
        mutableState.update { state ->
            val keys = state.items(state.selectedMedia).map { it.record.key }.toSet()
            state.copy(selected = state.selected - keys + (keys - state.selected))
        }
    }

    fun clearSelection() {
        mutableState.update { it.copy(selected = emptySet()) }
    }

    /** Retries the selected errors of the media shown. */
    fun retrySelected() {
        val state = state.value
        retry(state.items(state.selectedMedia).filter { it.selected })
        clearSelection()
    }

    /** Retries every error of the media shown. */
    fun retryAll() {
        retry(state.value.items(state.value.selectedMedia))
    }

    /**
     * Runs the update again for [items]; false when nothing could start (an update is running).
     */
    fun retry(items: List<LibraryUpdateErrorItem>): Boolean {
        val records = items.map { it.record }.filter { it.key !in state.value.retrying }
        val novels = records.filter { it.media == LibraryUpdateErrorMedia.Novel }
        val animes = records.filter { it.media == LibraryUpdateErrorMedia.Anime }
        val mangas = records.filter { it.media == LibraryUpdateErrorMedia.Manga }
        val started = buildList {
            if (mangas.isNotEmpty() && MangaLibraryUpdateJob.startNow(context, mangas.map { it.entryId })) addAll(mangas)
            if (novels.isNotEmpty() && NovelLibraryUpdateJob.startNow(context, novelIds = novels.map { it.entryId })) addAll(novels)
            if (animes.isNotEmpty() && AnimeLibraryUpdateJob.startNow(context, animes.map { it.entryId })) addAll(animes)
        }
        if (started.isEmpty()) return false
        synchronized(retryStamps) { started.forEach { retryStamps[it.key] = it.timestamp } }
        mutableState.update { it.copy(retrying = it.retrying + started.map { record -> record.key }) }
        return true
    }

    /** Removes [items] from the list. */
    fun delete(items: List<LibraryUpdateErrorItem>) {
        LibraryUpdateErrorStore.mutate { store ->
            items.fold(store) { acc, item -> acc.clear(item.record.media, item.record.entryId) }
        }
    }

    fun deleteSelected() {
        val state = state.value
        delete(state.items(state.selectedMedia).filter { it.selected })
    }
}
