/*
 * Loads the novel to migrate by id and, once it is found, publishes it and starts a source search
 * with its title as the query.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration.search

import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.NovelSearchScreenModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.interactor.GetNovel
import tachiyomi.domain.entries.novel.model.Novel
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The search for where to move one novel: its title searched across the sources. */
class MigrateNovelSearchScreenModel(
    val novelId: Long,
    getNovel: GetNovel = Injekt.get(),
) : NovelSearchScreenModel(State()) {

    private val _oldNovel = MutableStateFlow<Novel?>(null)

    /** The novel being migrated, once loaded. */
    val oldNovel: StateFlow<Novel?> = _oldNovel

    init {
        screenModelScope.launch {
            // An id with no stored novel ends here: the query stays unset, no search runs and
            // oldNovel stays null, so the migration dialog never opens.
            val novel = getNovel.await(novelId) ?: return@launch
            _oldNovel.value = novel
            // The query is set before search() runs, so the search uses the novel's title.
            updateSearchQuery(novel.title)
            search()
        }
    }
}
