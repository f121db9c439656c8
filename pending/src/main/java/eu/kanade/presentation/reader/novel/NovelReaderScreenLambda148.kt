/*
 * A no-argument page-turn callback like NovelReaderScreenLambda147, except that it also captures
 * an index and takes classId as its last constructor parameter. Invoking it passes every captured
 * value except classId, in constructor order, to turnPageForwardAt when classId is 0, or to
 * turnPageBackwardAt for any other value. The pager, list and mutable states are held by
 * reference, so an invocation uses whatever they contain at that moment.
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

class NovelReaderScreenLambda148(
    val scope: CoroutineScope,
    val page: Int?,
    val fraction: Float,
    val success: NovelReaderScreenModel.State.Success,
    val flag: Boolean,
    val route: NovelPageReaderRendererRoute,
    val style: NovelPageTransitionStyle,
    val flag2: Boolean,
    val count: Int,
    val index: Int,
    val pagerState: PagerState,
    val listState: LazyListState,
    val titleState: MutableState<Any>,
    val loadingState: MutableState<Any>,
    val onPageChange: (Any) -> Unit,
    val visibleState: MutableState<Any>,
    val pendingState: MutableState<Any>,
    val progressState: State<Any>,
    val pageIndexState: MutableIntState,
    val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId) {
            // The index goes between count and pagerState in both calls, matching the field order.
            // A shift in this positional order would hand the helpers mismatched arguments
            // wherever the types still line up.
            0 -> turnPageForwardAt(
                scope,
                page,
                fraction,
                success,
                flag,
                route,
                style,
                flag2,
                count,
                index,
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
            else -> turnPageBackwardAt(
                scope,
                page,
                fraction,
                success,
                flag,
                route,
                style,
                flag2,
                count,
                index,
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
