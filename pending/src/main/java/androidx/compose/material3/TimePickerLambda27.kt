/*
 * Runs one of four actions, each combining a stored object with a stored Int, and classId chooses
 * how the object is cast and used. Both constructors set the same fields and differ only in
 * argument order. Each branch casts the object, so a classId paired with the wrong object type
 * throws ClassCastException on invoke.
 */
package androidx.compose.material3

import androidx.compose.foundation.pager.DefaultPagerState
import androidx.compose.foundation.text.selection.SelectableInfo
import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel

// classId selects how the stored object is used together with the stored index.
class TimePickerLambda27 : Function0<Any?> {
    val classId: Int
    val state: Any?
    val index: Int

    constructor(index: Int, state: Any?, classId: Int) {
        this.classId = classId
        this.index = index
        this.state = state
    }

    constructor(state: Any?, index: Int, classId: Int) {
        this.classId = classId
        this.state = state
        this.index = index
    }

    override fun invoke(): Any? {
        when (this.classId) {
            0 -> {
                val i = this.index
                val timePickerState = this.state as TimePickerState
                // Writing only when the index differs avoids a state write, and any recomposition
                // it would trigger, when that selection is already current.
                if (i != timePickerState.getSelection_yecRtBI()) {
                    timePickerState.setSelection_6_8s6DQ(i)
                }
                return Unit
            }
            1 -> {
                // The index becomes the initial page with a zero offset fraction, and the stored
                // object is used as the page count function.
                @Suppress("UNCHECKED_CAST")
                val defaultPagerState = DefaultPagerState(
                    this.index,
                    0.0f,
                    this.state as () -> Int
                )
                return defaultPagerState
            }
            2 -> {
                val offset = this.index
                val info = this.state as SelectableInfo
                // Returns, as a boxed Int, the index of the line that holds the character at the
                // stored offset.
                return info.textLayoutResult
                    .multiParagraph
                    .getLineForOffset(offset)
            }
            else -> {
                val screenModel = this.state as ShikimoriImportScreenModel
                screenModel.openManualSearch(this.index)
                return Unit
            }
        }
    }
}
