/*
 * Records the text of an edited field and then re-runs applyBatchAndConcurrency. Mode 0 passes the
 * edited state as the first state argument and mode 1 passes it as the fourth.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

/**
 * Stores the edited text and re-applies batch size and concurrency; [classId] decides in which
 * position the edited state is passed on.
 */
class GeminiTranslationDialogLambda38 private constructor(
    private val classId: Int,
    private val editedState: MutableState<String>,
    private val firstAction: Function1<*, *>,
    private val firstState: MutableState<String>,
    private val secondState: MutableState<String>,
    private val secondAction: Function1<*, *>,
) : (String) -> Unit {

    /**
     * This builds mode 1. It differs from the mode 0 overload only in whether the second parameter
     * is a state or a function, and that is how a call picks between them.
     */
    constructor(
        editedState: MutableState<String>,
        firstState: MutableState<String>,
        firstAction: Function1<*, *>,
        secondState: MutableState<String>,
        secondAction: Function1<*, *>,
    ) : this(1, editedState, firstAction, firstState, secondState, secondAction)

    constructor(
        editedState: MutableState<String>,
        firstAction: Function1<*, *>,
        firstState: MutableState<String>,
        secondState: MutableState<String>,
        secondAction: Function1<*, *>,
    ) : this(0, editedState, firstAction, firstState, secondState, secondAction)

    override fun invoke(text: String) {
        when (classId) {
            0 -> {
                // The new text is stored before the call, so applyBatchAndConcurrency reads the
                // updated value from the state.
                editedState.value = text
                applyBatchAndConcurrency(editedState, firstState, firstAction, secondState, secondAction)
            }
            else -> {
                editedState.value = text
                applyBatchAndConcurrency(firstState, secondState, firstAction, editedState, secondAction)
            }
        }
    }
}
