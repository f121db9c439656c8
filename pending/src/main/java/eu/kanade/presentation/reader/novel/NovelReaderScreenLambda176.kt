/*
 * A no-argument function object that holds a click callback, two states and an int state. It
 * passes them to showSliderDialog when classId is 0, or to hideSliderDialog for any other classId.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class NovelReaderScreenLambda176 : () -> Any? {
    private val classId: Int
    private val onClick: () -> Unit
    private val state1: MutableState<*>
    private val state2: MutableState<*>
    private val intState: MutableIntState

    /**
     * Both handlers receive the same four arguments in the same order. The branch is fixed at
     * construction and never changes.
     */
    override fun invoke(): Any? = when (this.classId) {
        0 -> showSliderDialog(onClick, state1, state2, intState)
        else -> hideSliderDialog(onClick, state1, state2, intState)
    }

    constructor(
        onClick: () -> Unit,
        state1: MutableState<*>,
        state2: MutableState<*>,
        intState: MutableIntState,
        classId: Int
    ) {
        this.onClick = onClick
        this.state1 = state1
        this.state2 = state2
        this.intState = intState
        this.classId = classId
    }

}
