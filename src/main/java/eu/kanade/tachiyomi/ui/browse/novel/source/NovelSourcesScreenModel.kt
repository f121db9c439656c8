/*
 * Turns the catalogue sources and three preferences (enabled languages, disabled ids, pinned ids)
 * into the flat row list of the sources page. buildItems recomputes the list whenever any of the
 * four flows emits. Pinning writes the pinned set, which comes back through the same flow.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.source.novel.interactor.ToggleNovelSourcePin
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.presentation.browse.novel.NovelSourceUiModel
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.source.novel.model.Source
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.source.local.entries.novel.LocalNovelSource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel sources list: pinned sources first, then every enabled language's sources by name.
 * A source shows when its language is enabled (the local source always) and it is not disabled.
 */
class NovelSourcesScreenModel(
    private val sourceManager: NovelSourceManager = Injekt.get(),
    private val preferences: SourcePreferences = Injekt.get(),
) : StateScreenModel<NovelSourcesScreenModel.State>(State()) {

    init {
        screenModelScope.launch {
            // combine waits for all four flows to emit once. Only then does isLoading turn false,
            // through an update that keeps the rest of the state.
            combine(
                sourceManager.getCatalogueSources(),
                preferences.enabledLanguages().changes(),
                preferences.disabledNovelSources().changes(),
                preferences.pinnedNovelSources().changes(),
            ) { sources, languages, disabled, pinned ->
                buildItems(sources, languages, disabled, pinned)
            }.collectLatest { items ->
                mutableState.update { it.copy(isLoading = false, items = items) }
            }
        }
    }

    private val toggleSourcePin = ToggleNovelSourcePin(preferences.pinnedNovelSources())

    fun togglePin(source: Source) = toggleSourcePin.await(source.id)

    data class State(
        val isLoading: Boolean = true,
        val items: List<NovelSourceUiModel> = emptyList(),
    ) {
        val isEmpty get() = items.isEmpty()
    }

    companion object {
        const val PINNED_KEY = "pinned"

        fun buildItems(
            sources: List<NovelCatalogueSource>,
            enabledLanguages: Set<String>,
            disabledSources: Set<String>,
            pinnedSources: Set<String>,
        ): List<NovelSourceUiModel> {
            // Source ids are matched as strings against the preference sets. The local source
            // passes the language check even when its language is off, but a disabled id still
            // hides it.
            val shown = sources
                .filter { (it.lang in enabledLanguages || it.id == LocalNovelSource.ID) && it.id.toString() !in disabledSources }
                .map {
                    Source(
                        id = it.id,
                        lang = it.lang,
                        name = it.name,
                        supportsLatest = it.supportsLatest,
                        pinned = it.id.toString() in pinnedSources,
                    )
                }
                .sortedBy { it.name.lowercase() }
            // Pinned sources are not removed from shown, so each one appears twice: under the
            // pinned header and again under its language.
            val pinned = shown.filter { it.pinned }
            // For example, A (en, pinned), b (fr) and C (en) give: pinned header, A, en header, A,
            // C, fr header, b. With nothing pinned, the pinned header is left out.
            return buildList {
                if (pinned.isNotEmpty()) {
                    add(NovelSourceUiModel.Header(PINNED_KEY, false))
                    pinned.forEach { add(NovelSourceUiModel.Item(it)) }
                }
                // toSortedMap orders the language headers by code; the name order inside each
                // language comes from the earlier sort.
                shown.groupBy { it.lang }.toSortedMap().forEach { (lang, langSources) ->
                    add(NovelSourceUiModel.Header(lang, false))
                    langSources.forEach { add(NovelSourceUiModel.Item(it)) }
                }
            }
        }
    }
}
