/*
 * Takes a span scope and an index, casting the first to LazyGridItemSpanScopeImpl and reading the
 * second as an Int.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.lazy.grid.LazyGridSpanLayoutProvider

internal class GlobalAnimeSearchAuroraItemSpan : Function2<Any?, Any?, Any?> {

    override fun invoke(
        key1: Any?,
        index: Any?,
    ): Any? {
        key1 as LazyGridSpanLayoutProvider.LazyGridItemSpanScopeImpl
        (index as Number).toInt()
        throw NullPointerException()
    }
}
