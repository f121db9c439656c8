package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.update

/**
 * The unchecked cast only relabels the key type; no entry is converted.
 */
internal fun <K> updateLibraryState(
    model: NovelLibraryScreenModel,
    map: LibraryMap<K>,
) {
    @Suppress("UNCHECKED_CAST")
    model.mutableState.update { state ->
        // Sets the library and clears the two fields that follow it
        state.copy(map as LibraryMap<Long>, null, null)
    }
}
