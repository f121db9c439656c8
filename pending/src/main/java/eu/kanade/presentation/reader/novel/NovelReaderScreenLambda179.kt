/*
 * A no-argument function object with two branches. classId 0 forwards its held values to
 * openTextField, and classId 1 applies a mode choice and closes its dialog. The first constructor
 * sets classId 0 and the second sets 1; both fill the same untyped fields.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

class NovelReaderScreenLambda179 : () -> Any? {
    private val classId: Int
    private val firstCallback: Any?
    private val secondCallback: Any?
    private val stateA: MutableState<*>
    private val extra: Any?
    private val stateB: MutableState<*>

    override fun invoke(): Any? = when (this.classId) {
        0 -> openTextField(firstCallback as (Any?) -> Unit, secondCallback as () -> Unit, stateA, extra as MutableIntState, stateB)
        else -> {
    // Branch 1 first passes initialMode's current text to onModeSelected, then passes the
    // selectedMode string held since construction to onDismiss. Last, it sets openDialog to false,
    // so the dialog closes only after both callbacks return.
    val onValue = firstCallback as (String) -> Any?
    val onSelected = secondCallback as (String) -> Any?
    val selected = extra as String
    onValue.invoke(stateA.value as String)
    onSelected.invoke(selected)
    (stateB as MutableState<Boolean>).value = false
    Unit
}
    }

    constructor(
        firstCallback: (Nothing) -> Any?,
        secondCallback: () -> Any?,
        stateA: MutableState<*>,
        extra: MutableIntState,
        stateB: MutableState<*>
    ) {
        this.firstCallback = firstCallback
        this.secondCallback = secondCallback
        this.stateA = stateA
        this.extra = extra
        this.stateB = stateB
        this.classId = 0
    }

    /**
     * onModeSelected goes into firstCallback and onDismiss into secondCallback. selectedMode is
     * fixed when the object is built, not read when invoke runs.
     */
    constructor(
    initialMode: MutableState<*>,
    openDialog: MutableState<*>,
    selectedMode: String,
    onModeSelected: (String) -> Any?,
    onDismiss: (String) -> Any?,
) {
	this.firstCallback = onModeSelected
	this.secondCallback = onDismiss
	this.stateA = initialMode
	this.extra = selectedMode
	this.stateB = openDialog
	this.classId = 1
}

}
