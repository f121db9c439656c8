package eu.kanade.presentation.library.novel

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// There is no span to resolve, so this always throws.
internal class NovelLibraryGridSpan : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Neither the scope nor the index is read.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        throw NullPointerException()
    }
}
