/*
 * Holds either a list, a string and a callback (classId 0) or a screen state, a callback and a
 * mutable state (classId 1); the constructor that ran fixes which. Case 0 acts as LazyListScope
 * content that registers one item per list element. Case 1 is a Long callback forwarded to
 * NovelReaderScreenKt.onLongValueChanged together with the held values.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel

class ReadingTabKtExternalSyntheticLambda69 : Function1<Any?, Any?> {
    val classId: Int
    val first: Any?
    val fourth: Function1<*, *>?
    val second: Any?

    constructor(
        list: List<*>?,
        str: String?,
        function1: Function1<*, *>?,
    ) {
        classId = 0
        first = list
        second = str
        fourth = function1
    }

    constructor(
        success: NovelReaderScreenModel.State.Success?,
        function1: Function1<*, *>?,
        state: MutableState<*>?,
    ) {
        classId = 1
        first = success
        fourth = function1
        second = state
    }

    override fun invoke(p1: Any?): Any? {
        // These locals alias second and first in both branches. Their real types depend on
        // classId, which is why the casts below differ per case.
        val function1 = second
        val success = first
        when (classId) {
            0 -> {
                val list = success as List<*>
                val str = function1 as String
                // The later cast to LazyListIntervalContent requires p1 to be that implementation,
                // not just any LazyListScope.
                val lazyListScope = p1 as LazyListScope
                val integerRef = ReadingTabKtExternalSyntheticLambda3(29)
                // The count is read once here, and an empty list registers zero items.
                val size = list.size
                val readingTabKtFontExamplesRowLambda9Items2 = ReadingTabKtFontExamplesRowLambda9Items2(integerRef, list)
                val readingTabKtFontExamplesRowLambda9Items3 = ReadingTabKtFontExamplesRowLambda9Items3(list)
                val readingTabKtFontExamplesRowLambda9Items4 = ReadingTabKtFontExamplesRowLambda9Items4(list, str, fourth)
                // Item content is wrapped as a composable lambda with a fixed key, so it keeps the
                // same group identity on every composition.
                val impl = ComposableLambdaImpl(readingTabKtFontExamplesRowLambda9Items4, true, 802480018)
                (lazyListScope as LazyListIntervalContent).items(
                    size,
                    readingTabKtFontExamplesRowLambda9Items2,
                    readingTabKtFontExamplesRowLambda9Items3,
                    impl,
                )
                return Unit
            }

            else -> return NovelReaderScreenKt.onLongValueChanged(
                success as NovelReaderScreenModel.State.Success,
                fourth,
                function1 as MutableState<*>,
                p1 as Long,
            )
        }
    }
}
