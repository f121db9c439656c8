/*
 * A no-argument page-turn callback that holds the whole page-reader context. This covers the
 * coroutine scope, the nullable current page, the drag fraction, the Success state, the renderer
 * route, the transition style, the pager and list states, and several mutable UI states. When
 * invoked, it passes that context unchanged to turnPageForward if classId is 0, or to
 * turnPageBackward otherwise. It stores references to these states, not snapshots, so each call
 * sees their current contents.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import kotlinx.coroutines.CoroutineScope

class NovelReaderScreenLambda147(
    val scope: CoroutineScope,
    val page: Int?,
    val fraction: Float,
    val success: NovelReaderScreenModel.State.Success,
    val flag: Boolean,
    val route: NovelPageReaderRendererRoute,
    val style: NovelPageTransitionStyle,
    val flag2: Boolean,
    val count: Int,
    val classId: Int,
    val pagerState: PagerState,
    val listState: LazyListState,
    val titleState: MutableState<Any>,
    val loadingState: MutableState<Any>,
    val onPageChange: (Any) -> Unit,
    val visibleState: MutableState<Any>,
    val pendingState: MutableState<Any>,
    val progressState: State<Any>,
    val pageIndexState: MutableIntState,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId) {
            // Both direction calls take the same arguments in the same order, with classId left
            // out. Any captured value that is added or reordered must change in both calls and in
            // both helpers' parameter lists.
            0 -> turnPageForward(
                scope,
                page,
                fraction,
                success,
                flag,
                route,
                style,
                flag2,
                count,
                pagerState,
                listState,
                titleState,
                loadingState,
                onPageChange,
                visibleState,
                pendingState,
                progressState,
                pageIndexState
            )
            else -> turnPageBackward(
                scope,
                page,
                fraction,
                success,
                flag,
                route,
                style,
                flag2,
                count,
                pagerState,
                listState,
                titleState,
                loadingState,
                onPageChange,
                visibleState,
                pendingState,
                progressState,
                pageIndexState,
            )
        }
    }
}
