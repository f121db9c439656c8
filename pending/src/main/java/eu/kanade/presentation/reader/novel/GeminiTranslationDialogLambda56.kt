/*
 * Handles either the prompt mode list or a boolean toggle, chosen by a mode number. Mode 0
 * receives a LazyListScope and adds one row per prompt mode through PromptModeItemsContent. Every
 * other mode receives a Boolean, writes it into the shared state, passes it to onValueChange and
 * then logs it, using firstText, secondText and thirdText as log inputs rather than labels. The
 * argument type must match the mode, since each branch casts it directly.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode

/**
 * [classId] 0 lists the prompt modes; the other values update a boolean setting and log it.
 */
class GeminiTranslationDialogLambda56 private constructor(
    private val classId: Int,
    private val firstText: String,
    private val secondText: String,
    private val state: MutableState<*>,
    private val onValueChange: (Boolean) -> Unit,
    private val onLog: (String) -> Unit,
    private val thirdText: String,
) : (Any?) -> Unit {

    constructor(
        firstText: String,
        secondText: String,
        state: MutableState<*>,
        onValueChange: (Boolean) -> Unit,
        onLog: (String) -> Unit,
        thirdText: String,
    ) : this(0, firstText, secondText, state, onValueChange, onLog, thirdText)

    /**
     * The two overloads that take classId accept the same values in different parameter orders and
     * map them to the same fields.
     */
    constructor(
        onValueChange: (Boolean) -> Unit,
        firstText: String,
        state: MutableState<*>,
        onLog: (String) -> Unit,
        secondText: String,
        thirdText: String,
        classId: Int,
    ) : this(classId, firstText, secondText, state, onValueChange, onLog, thirdText)

    constructor(
        onValueChange: (Boolean) -> Unit,
        onLog: (String) -> Unit,
        firstText: String,
        state: MutableState<*>,
        secondText: String,
        thirdText: String,
        classId: Int,
    ) : this(classId, firstText, secondText, state, onValueChange, onLog, thirdText)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(argument: Any?) {
        when (classId) {
            0 -> {
                val scope = argument as LazyListScope
                // Mode 0 always yields two rows, CLASSIC labelled by firstText and ADULT_18 by
                // secondText, and thirdText is handed to each row.
                val options = listOf(
                    GeminiPromptMode.CLASSIC to firstText,
                    GeminiPromptMode.ADULT_18 to secondText,
                )
                val contentType = PromptModeItemsContentType(options)
                val content = PromptModeItemsContent(options, state, onValueChange, onLog, thirdText)
                scope.items(options.size, null, contentType) { index ->
                    content.invoke(this, index, currentComposer, 0)
                }
            }
            1 -> {
                val enabled = argument as Boolean
                (state as MutableState<Boolean>).value = enabled
                onValueChange(enabled)
                logState(onLog, secondText, thirdText, firstText, enabled)
            }
            2 -> {
                val enabled = argument as Boolean
                (state as MutableState<Boolean>).value = enabled
                onValueChange(enabled)
                logState(onLog, secondText, thirdText, firstText, enabled)
            }
            // Mode 3 stores the inverse of its argument and reports the stored value. An argument
            // of true stores false, calls onValueChange(false) and formats firstText with
            // secondText.
            3 -> {
                val flagState = state as MutableState<Boolean>
                flagState.value = !(argument as Boolean)
                val value = flagState.value
                onValueChange(value)
                onLog(String.format(firstText, if (!flagState.value) secondText else thirdText))
            }
            4 -> {
                val enabled = argument as Boolean
                (state as MutableState<Boolean>).value = enabled
                onValueChange(enabled)
                logState(onLog, secondText, thirdText, firstText, enabled)
            }
            else -> {
                // The remaining mode stores the argument as given and formats firstText with
                // secondText when it is true and with thirdText when it is false. String.format
                // uses the default locale.
                val enabled = argument as Boolean
                (state as MutableState<Boolean>).value = enabled
                onValueChange(enabled)
                onLog(String.format(firstText, if (enabled) secondText else thirdText))
            }
        }
    }
}
