/*
 * Backs the pacing settings screen. At creation it loads the anime and novel catalogue sources as
 * (type, id, name) triples. rebuildState filters them by the query, marks each one whose key is in
 * the selected set, sorts them and publishes a new State. The timeout, query and selection flows
 * are public and nothing here observes them, so after changing them (and their preferences) a
 * caller must call rebuildState.
 */
package eu.kanade.tachiyomi.ui.updates.pacing

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** One source on the pacing screen; [sourceKey] is what the policy stores for it. */
data class LibraryUpdatePacingSourceItem(
    val sourceKey: String,
    val sourceId: Long,
    val name: String,
    val mediaType: LibraryUpdatePacingMediaType,
    val selected: Boolean,
)

/**
 * The pacing screen's state: the timeout, the search query and the installed anime and novel
 * sources whose name holds the query (the paced ones first). Edits go to the preferences and the
 * state through the screen's setters, which then call [rebuildState].
 */
class LibraryUpdatePacingScreenModel(
    val pacingPolicy: LibraryUpdatePacingPolicy = Injekt.get(),
    private val animeSourceManager: AnimeSourceManager = Injekt.get(),
    private val novelSourceManager: NovelSourceManager = Injekt.get(),
) : ScreenModel {

    data class State(
        val timeout: Int,
        val searchQuery: String,
        val items: List<LibraryUpdatePacingSourceItem>,
        val hasSources: Boolean,
    )

    /**
     * The preferences are read once into these flows, so later changes made elsewhere are not
     * picked up.
     */
    val timeoutPreference = pacingPolicy.timeout()
    val selectedSourceKeysPreference = pacingPolicy.selectedSourceKeys()
    val timeoutState = MutableStateFlow(timeoutPreference.get())
    val searchQueryState = MutableStateFlow("")
    val selectedSourceKeysState = MutableStateFlow(selectedSourceKeysPreference.get())

    /**
     * This stays empty until the launch in init finishes. A rebuildState before then yields no
     * items and hasSources false.
     */
    private var sources: List<Triple<LibraryUpdatePacingMediaType, Long, String>> = emptyList()
    private val mutableState = MutableStateFlow(State(timeoutState.value, "", emptyList(), false))
    val state: StateFlow<State> = mutableState.asStateFlow()

    init {
        screenModelScope.launch {
            // The anime manager returns a list, but the novel one returns a flow. first() takes
            // only its first emission, so novel sources added later do not appear in this model.
            sources = animeSourceManager.getCatalogueSources().map { Triple(LibraryUpdatePacingMediaType.ANIME, it.id, it.name) } +
                novelSourceManager.getCatalogueSources().first().map { Triple(LibraryUpdatePacingMediaType.NOVEL, it.id, it.name) }
            rebuildState()
        }
    }

    fun rebuildState() {
        // The query is trimmed only for matching. State keeps the raw text, so "  fire " matches
        // "Wildfire" while the field still shows the spaces.
        val query = searchQueryState.value.trim()
        val selected = selectedSourceKeysState.value
        val items = sources
            .filter { (_, _, name) -> query.isEmpty() || name.contains(query, ignoreCase = true) }
            .map { (mediaType, id, name) ->
                val key = pacingPolicy.sourceKey(id, mediaType.tag)
                // The key is built by the policy's sourceKey, e.g. "novel:42", so it matches the
                // stored set exactly.
                LibraryUpdatePacingSourceItem(key, id, name, mediaType, key in selected)
            }
            .sortedWith(compareByDescending<LibraryUpdatePacingSourceItem> { it.selected }.thenBy { it.name.lowercase() })
        // hasSources looks at every loaded source, not the filtered ones. A query with no match
        // gives hasSources true with an empty items list.
        mutableState.value = State(timeoutState.value, searchQueryState.value, items, sources.isNotEmpty())
    }
}
