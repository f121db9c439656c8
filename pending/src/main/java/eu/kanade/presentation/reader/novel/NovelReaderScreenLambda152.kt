/*
 * A two-argument function object that passes two Float values and a held State to one of two
 * slider handlers.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.State

class NovelReaderScreenLambda152 : (Any?, Any?) -> Any? {
    private val classId: Int
    private val state: State<*>

    /**
     * classId 0 calls setSliderValue and every other value calls setSliderValueFinished. Both
     * arguments must be Float, or the cast throws ClassCastException.
     */
    override fun invoke(firstValue: Any?, secondValue: Any?): Any? = when (this.classId) {
        0 -> setSliderValue(this.state, firstValue as Float, secondValue as Float)
        else -> setSliderValueFinished(this.state, firstValue as Float, secondValue as Float)
    }

    constructor(classId: Int, state: State<*>) {
        this.classId = classId
        this.state = state
    }

}
