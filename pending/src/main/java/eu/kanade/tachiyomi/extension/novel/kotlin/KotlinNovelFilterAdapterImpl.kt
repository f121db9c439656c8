/*
 * Copies user-set filter state from novel filters onto matching manga filters, and builds novel
 * filters that mirror a list of manga filters in the other direction. Matching pairs filters by
 * equal name and a compatible kind, such as a novel Switch onto a manga CheckBox or a novel Picker
 * onto a manga Select. Both methods recurse into Group children.
 */
package eu.kanade.tachiyomi.extension.novel.kotlin

import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.source.model.Filter

object KotlinNovelFilterAdapterImpl : KotlinNovelFilterAdapter {
    fun copyNovelFilterStateToMangaFilters(
        novelFilters: List<NovelFilter<*>>,
        mangaFilters: List<Filter<*>>,
    ) {
        // Holds the indices of manga filters already paired. Two novel filters with the same name
        // and kind therefore take the first and second matching manga filters in order, rather
        // than both landing on the first.
        val consumedIndices = mutableSetOf<Int>()

        // A novel filter with no unconsumed match is skipped, and the manga filters stay unchanged
        // for it.
        novelFilters.forEach { novelFilter ->
            val matched = mangaFilters.asSequence().withIndex()
                .firstOrNull { (index, mangaFilter) ->
                    index !in consumedIndices && novelFilter.name == mangaFilter.name && when (novelFilter) {
                        is NovelFilter.Header -> mangaFilter is Filter.Header
                        is NovelFilter.Separator -> mangaFilter is Filter.Separator
                        is NovelFilter.CheckBox -> mangaFilter is Filter.CheckBox
                        is NovelFilter.Switch -> mangaFilter is Filter.CheckBox
                        is NovelFilter.TriState -> mangaFilter is Filter.TriState
                        is NovelFilter.XCheckBox -> mangaFilter is Filter.TriState
                        is NovelFilter.Text -> mangaFilter is Filter.Text
                        is NovelFilter.Select<*> -> mangaFilter is Filter.Select<*>
                        is NovelFilter.Picker<*> -> mangaFilter is Filter.Select<*>
                        is NovelFilter.Sort -> mangaFilter is Filter.Sort
                        is NovelFilter.Group<*> -> mangaFilter is Filter.Group<*>
                    }
                } ?: return@forEach

            // Header and Separator pairs copy no state, but they still consume their manga index
            // below.
            val (mangaFilterIndex, mangaFilter) = matched
            when {
                novelFilter is NovelFilter.CheckBox && mangaFilter is Filter.CheckBox -> {
                    mangaFilter.state = novelFilter.state
                }
                novelFilter is NovelFilter.Switch && mangaFilter is Filter.CheckBox -> {
                    mangaFilter.state = novelFilter.state
                }
                novelFilter is NovelFilter.TriState && mangaFilter is Filter.TriState -> {
                    mangaFilter.state = novelFilter.state
                }
                novelFilter is NovelFilter.XCheckBox && mangaFilter is Filter.TriState -> {
                    mangaFilter.state = novelFilter.state
                }
                novelFilter is NovelFilter.Text && mangaFilter is Filter.Text -> {
                    mangaFilter.state = novelFilter.state
                }
                novelFilter is NovelFilter.Select<*> && mangaFilter is Filter.Select<*> -> {
                    mangaFilter.state = novelFilter.state
                }
                novelFilter is NovelFilter.Picker<*> && mangaFilter is Filter.Select<*> -> {
                    mangaFilter.state = novelFilter.state
                }
                novelFilter is NovelFilter.Sort && mangaFilter is Filter.Sort -> {
                    // A null novel sort selection clears the manga sort; otherwise index and
                    // ascending are copied into a new manga Selection.
                    mangaFilter.state = novelFilter.state?.let { selection ->
                        Filter.Sort.Selection(
                            index = selection.index,
                            ascending = selection.ascending,
                        )
                    }
                }
                novelFilter is NovelFilter.Group<*> && mangaFilter is Filter.Group<*> -> {
                    // Children are matched recursively with a fresh consumed set, so matching
                    // inside a group never sees filters outside it.
                    copyNovelFilterStateToMangaFilters(
                        novelFilter.state.filterIsInstance<NovelFilter<*>>(),
                        mangaFilter.state.filterIsInstance<Filter<*>>(),
                    )
                }
            }
            consumedIndices.add(mangaFilterIndex)
        }
    }

    /**
     * Each manga filter becomes the novel filter of the same name carrying its current state.
     * CheckBox, TriState and Select map to their same-named novel kinds, so Switch, XCheckBox and
     * Picker are never produced here.
     */
    fun toNovelFilter(filter: Filter<*>): NovelFilter<*> {
        return when (filter) {
            is Filter.Header -> NovelFilter.Header(filter.name)
            is Filter.Separator -> NovelFilter.Separator(filter.name)
            is Filter.CheckBox -> object : NovelFilter.CheckBox(filter.name, filter.state) {}
            is Filter.TriState -> object : NovelFilter.TriState(filter.name, filter.state) {}
            is Filter.Text -> object : NovelFilter.Text(filter.name, filter.state) {}
            is Filter.Select -> object : NovelFilter.Select<Any?>(
                filter.name,
                filter.values,
                filter.state,
            ) {}
            is Filter.Group -> {
                // Children that are not Filter instances are dropped before each remaining one is
                // converted recursively.
                val children = filter.state.filterIsInstance<Filter<*>>().map { child ->
                    toNovelFilter(child)
                }
                object : NovelFilter.Group<NovelFilter<*>>(filter.name, children) {}
            }
            is Filter.Sort -> {
                // A null manga sort selection stays null; otherwise index and ascending are
                // copied.
                val selection = filter.state?.let { selection ->
                    NovelFilter.Sort.Selection(
                        index = selection.index,
                        ascending = selection.ascending,
                    )
                }
                object : NovelFilter.Sort(filter.name, filter.values, selection) {}
            }
        }
    }
}
