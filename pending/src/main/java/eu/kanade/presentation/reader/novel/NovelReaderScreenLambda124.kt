/*
 * Invoking this object runs one reader UI action picked by classId on three untyped captured
 * values: choosing a TTS navigation adapter, opening the translation or dictionary tab, clearing a
 * search query, reporting a picked value or language suggestion, or starting a dictionary lookup.
 * Each branch casts first, second and third to the types it needs, so the caller must pass them in
 * that branch's order and types. A mismatch throws ClassCastException only when the object is
 * invoked, not when it is built. Branch 0 returns whatever selectTtsNavigationAdapter returns, and
 * every other branch returns Unit.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.presentation.entries.translation.GoogleTranslationLanguageSuggestion
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryEntry
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryUiState
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextTranslationUiState
import eu.kanade.tachiyomi.ui.reader.novel.tts.NativeScrollTtsNavigationAdapter
import eu.kanade.tachiyomi.ui.reader.novel.tts.PageReaderTtsNavigationAdapter
import eu.kanade.tachiyomi.ui.reader.novel.tts.WebViewTtsNavigationAdapter

class NovelReaderScreenLambda124(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> selectTtsNavigationAdapter(
                first as PageReaderTtsNavigationAdapter,
                second as NativeScrollTtsNavigationAdapter,
                third as WebViewTtsNavigationAdapter,
            )
            1 -> {
                val state = first as NovelSelectedTextTranslationUiState
                // The tab is switched even when no request follows, so an existing result can
                // still be shown. A translation is requested only while the state is Idle, so
                // other states do not trigger it again.
                val requestTranslation = second as () -> Unit
                (third as MutableState<TabType>).value = TabType.TRANSLATION
                if (state is NovelSelectedTextTranslationUiState.Idle) {
                    requestTranslation()
                }
                Unit
            }
            2 -> {
                val state = first as NovelDictionaryUiState
                val requestDictionary = second as () -> Unit
                (third as MutableState<TabType>).value = TabType.DICTIONARY
                // As with translation, the dictionary tab opens in every case, but a lookup is
                // requested only from the Idle state.
                if (state is NovelDictionaryUiState.Idle) {
                    requestDictionary()
                }
                Unit
            }
            3 -> {
                val onQueryChange = first as (String) -> Unit
                val queryState = second as MutableState<String>
                val expandedState = third as MutableState<Boolean>
                // The local query and the caller's copy are both set to the same empty string, so
                // they stay in step before the dropdown collapses.
                queryState.value = ""
                onQueryChange("")
                expandedState.value = false
                Unit
            }
            4 -> {
                val onDismiss = first as () -> Unit
                val onSelect = second as (String) -> Unit
                val value = third as String
                // The dismiss callback runs before the chosen value is reported.
                onDismiss()
                onSelect(value)
                Unit
            }
            5 -> {
                val onSelect = first as (String) -> Unit
                val suggestion = second as GoogleTranslationLanguageSuggestion
                val onExpandedChange = third as (Boolean) -> Unit
                // The suggestion's canonicalName is reported, not the suggestion object. The
                // dropdown is then closed.
                onSelect(suggestion.canonicalName)
                onExpandedChange(false)
                Unit
            }
            else -> {
                val onLookup = first as (String) -> Unit
                val state = second as NovelDictionaryUiState
                // This branch requires state to be a Result, because the cast below fails for any
                // other state.
                val selection = third as NovelSelectedTextSelection?
                val entry: NovelDictionaryEntry? = (state as NovelDictionaryUiState.Result).result.entries.firstOrNull()
                // Prefer the dictionary headword, then the selected text
                val text = entry?.headword ?: if (selection != null) selection.text else ""
                // If the Result has no entries and selection is null, onLookup receives an empty
                // string. If the first entry has a headword, that headword is sent whatever the
                // selection holds.
                onLookup(text)
                Unit
            }
        }
    }
}
