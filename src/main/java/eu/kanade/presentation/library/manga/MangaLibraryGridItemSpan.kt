package eu.kanade.presentation.library.manga

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// The grid items declare no custom span, so this is never reached.
class MangaLibraryGridItemSpan : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = throw NullPointerException()
}
