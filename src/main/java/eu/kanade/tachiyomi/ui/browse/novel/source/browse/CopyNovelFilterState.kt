package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer

/** Copies the states of [from] onto [to] where filters of the same kind and name stand at the same place. */
internal fun copyNovelFilterState(from: List<NovelFilter<*>>, to: List<NovelFilter<*>>) {
    SavedSearchFilterSerializer.deserialize(SavedSearchFilterSerializer.serialize(NovelFilterList(from)), NovelFilterList(to))
}
