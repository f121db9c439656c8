/*
 * Stores each edit of a text field and forwards it through onValueChange with a log entry under
 * logKey. Mode 0 forwards a parsed Int and skips both steps when the text does not parse, while
 * every other mode forwards the text as typed. The callback is kept generic and cast in each
 * branch, so its real parameter type has to match the mode it was built with.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

/**
 * Stores the text field value and forwards it: [classId] 0 forwards it as an integer when it
 * parses, any other value forwards the raw text.
 */
class GeminiTranslationDialogLambda37 private constructor(
    private val classId: Int,
    private val textState: MutableState<String>,
    private val onValueChange: Function1<*, *>,
    private val logKey: String,
    private val onLog: (String) -> Unit,
) : (String) -> Unit {

    /**
     * This overload always builds mode 0, while the other takes the mode number as its last
     * parameter.
     */
    constructor(
        textState: MutableState<String>,
        onValueChange: Function1<*, *>,
        logKey: String,
        onLog: (String) -> Unit,
    ) : this(0, textState, onValueChange, logKey, onLog)

    constructor(
        onValueChange: Function1<*, *>,
        logKey: String,
        textState: MutableState<String>,
        onLog: (String) -> Unit,
        classId: Int,
    ) : this(classId, textState, onValueChange, logKey, onLog)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(text: String) {
        when (classId) {
            0 -> {
                textState.value = text
                // Text such as 1.5, an empty string or a number beyond Int range gives null.
                // Typing 007 forwards 7 and logs 7, while the field keeps 007.
                val number = text.toIntOrNull()
                if (number != null) {
                    val value = number
                    (onValueChange as (Int) -> Unit)(value)
                    logPair(logKey, value.toString(), onLog)
                }
            }
            1 -> {
                textState.value = text
                (onValueChange as (String) -> Unit)(text)
                logPair(logKey, text, onLog)
            }
            2 -> {
                textState.value = text
                (onValueChange as (String) -> Unit)(text)
                logPair(logKey, text, onLog)
            }
            3 -> {
                textState.value = text
                (onValueChange as (String) -> Unit)(text)
                logPair(logKey, text, onLog)
            }
            4 -> {
                textState.value = text
                (onValueChange as (String) -> Unit)(text)
                logPair(logKey, text, onLog)
            }
            else -> {
                textState.value = text
                (onValueChange as (String) -> Unit)(text)
                logPair(logKey, text, onLog)
            }
        }
    }
}
