/*
 * Builds the filter list from the catalogue sources and two preferences, the enabled languages and
 * the disabled source ids, and rebuilds it whenever any of the three changes. Taps write straight
 * to those preferences. The new set flows back through the combined flow into the state, which
 * stays Loading until all three have emitted.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.source.novel.interactor.ToggleNovelSource
import eu.kanade.domain.source.service.SourcePreferences
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import tachiyomi.core.common.preference.getAndSet
import tachiyomi.domain.source.novel.model.Source
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel sources filter: every language of the sources with its switch (the enabled languages), and
 * under an enabled language its sources, each on or off (the disabled sources, through [ToggleNovelSource]).
 */
class NovelSourcesFilterScreenModel(
    private val sourceManager: NovelSourceManager = Injekt.get(),
    private val preferences: SourcePreferences = Injekt.get(),
) : StateScreenModel<NovelSourcesFilterScreenModel.State>(State.Loading) {

    private val toggleSource = ToggleNovelSource(preferences.disabledNovelSources())

    init {
        screenModelScope.launch {
            // Sources are sorted by lowercased name before grouping, and groupBy keeps that order
            // inside each group. toSortedMap then orders the languages by code. For example, b
            // (fr), A (en) and c (en) give {en=[A, c], fr=[b]}.
            combine(
                sourceManager.getCatalogueSources(),
                preferences.enabledLanguages().changes(),
                preferences.disabledNovelSources().changes(),
            ) { sources, languages, disabled ->
                State.Success(
                    items = sources
                        .map { Source(id = it.id, lang = it.lang, name = it.name, supportsLatest = it.supportsLatest) }
                        .sortedBy { it.name.lowercase() }
                        .groupBy { it.lang }
                        .toSortedMap(),
                    enabledLanguages = languages,
                    disabledSources = disabled,
                )
            }.collectLatest { mutableState.value = it }
        }
    }

    fun toggleLanguage(language: String) {
        // Adds the language if it is absent and removes it if present; getAndSet writes the new
        // set back to the preference.
        preferences.enabledLanguages().getAndSet { if (language in it) it - language else it + language }
    }

    fun toggleSource(source: Source) = toggleSource.await(source.id)

    sealed interface State {
        data object Loading : State

        data class Success(
            val items: Map<String, List<Source>>,
            val enabledLanguages: Set<String>,
            val disabledSources: Set<String>,
        ) : State
    }
}
