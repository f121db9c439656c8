/*
 * Parses the text field as a float. The raw text is stored first so the field always shows what
 * was typed, and the value is forwarded and logged only when it parses.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

/**
 * Parses a float from the text field; when [clampToRange] is set, [classId] 0 keeps it in
 * 1.3..1.5 and any other value keeps it in 0.9..0.95.
 */
class GeminiTranslationDialogLambda35(
    private val textState: MutableState<String>,
    private val clampToRange: Boolean,
    private val onValueChange: (Float) -> Unit,
    private val logKey: String,
    private val onLog: (String) -> Unit,
    private val classId: Int,
) : (String) -> Unit {

    override fun invoke(text: String) {
        when (classId) {
            0 -> {
                textState.value = text
                val number = text.toFloatOrNull()
                if (number != null) {
                    var value = number
                    if (clampToRange) {
                        // With clamping on, 2 gives 1.5 and 1 gives 1.3. The logged text is the
                        // clamped number, so 1.40 is logged as 1.4.
                        value = value.coerceIn(1.3f, 1.5f)
                    }
                    onValueChange(value)
                    logPair(logKey, value.toString(), onLog)
                }
            }
            else -> {
                textState.value = text
                val number = text.toFloatOrNull()
                if (number != null) {
                    var value = number
                    if (clampToRange) {
                        // The same steps apply with the lower range, so 0.5 becomes 0.9 when
                        // clamping is on.
                        value = value.coerceIn(0.9f, 0.95f)
                    }
                    onValueChange(value)
                    logPair(logKey, value.toString(), onLog)
                }
            }
        }
    }
}
