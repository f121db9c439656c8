/*
 * Serves the prompt template picker. Mode 0 receives a LazyListScope and adds one
 * PromptTemplateItemsContent row per template. Mode 1 receives the chosen template string, stores
 * it, forwards it and logs it under logKey. The source slot holds the template list in mode 0 and
 * the label map in mode 1, and the two constructors are told apart by their first parameter type.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer

/**
 * [classId] 0 lists the prompt templates; any other value stores the chosen template and logs
 * its display label, falling back to the raw value.
 */
class GeminiTranslationDialogLambda57 private constructor(
    private val classId: Int,
    private val source: Any?,
    private val state: MutableState<String>,
    private val onValueChange: (String) -> Unit,
    private val onLog: (String) -> Unit,
    private val logKey: String,
) : (Any?) -> Unit {

    constructor(
        list: List<*>,
        state: MutableState<String>,
        onValueChange: (String) -> Unit,
        onLog: (String) -> Unit,
        logKey: String,
    ) : this(0, list, state, onValueChange, onLog, logKey)

    constructor(
        onValueChange: (String) -> Unit,
        logKey: String,
        labels: Map<*, *>,
        state: MutableState<String>,
        onLog: (String) -> Unit,
    ) : this(1, labels, state, onValueChange, onLog, logKey)

    override fun invoke(argument: Any?) {
        when (classId) {
            0 -> {
                val list = source as List<*>
                val scope = argument as LazyListScope
                val contentType = PromptTemplateItemsContentType(list)
                val content = PromptTemplateItemsContent(list, state, onValueChange, onLog, logKey)
                scope.items(list.size, null, contentType) { index ->
                    content.invoke(this, index, currentComposer, 0)
                }
            }
            else -> {
                val labels = source as Map<*, *>
                val value = argument as String
                state.value = value
                onValueChange(value)
                // A value missing from the map yields null, so the raw value is logged instead:
                // with a map of a to Alpha, choosing a logs Alpha and choosing b logs b.
                val label = labels[value] as String?
                val displayValue = label ?: value
                logPair(logKey, displayValue, onLog)
            }
        }
    }
}
