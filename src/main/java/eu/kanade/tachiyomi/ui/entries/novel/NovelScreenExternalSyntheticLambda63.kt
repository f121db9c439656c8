/*
 * Writes the argument into the captured state, with the type choosing the cast: 0 and 8 take a
 * download format, 1 a nullable export progress, and 2, 3, 5, 6 and 7 a Boolean.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress

/**
 * Setters for a [MutableState]; text input keeps digits only.
 */
class NovelScreenExternalSyntheticLambda63(
    val type: Int,
    val state: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(obj: Any?) {
        when (type) {
            0 -> state.value = obj as NovelTranslatedDownloadFormat
            1 -> state.value = obj as NovelEpubExportProgress?
            2 -> state.value = obj as Boolean
            3 -> state.value = obj as Boolean
            // Types 4, 9, 10 and any other keep only digits, so "12a3" is stored as "123";
            // Char.isDigit also passes Unicode digits outside ASCII.
            4 -> state.value = (obj as String).filter(Char::isDigit)
            5 -> state.value = obj as Boolean
            6 -> state.value = obj as Boolean
            7 -> state.value = obj as Boolean
            8 -> state.value = obj as NovelTranslatedDownloadFormat
            9 -> state.value = (obj as String).filter(Char::isDigit)
            10 -> state.value = (obj as String).filter(Char::isDigit)
            else -> state.value = (obj as String).filter(Char::isDigit)
        }
    }
}
