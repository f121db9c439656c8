/*
 * Looks up a dictionary definition for selected text and turns the provider's outcome into
 * dictionary UI state. Successful results are cached under cacheKey and shown. Unavailable
 * outcomes become either an Unavailable or an Error state, depending on the reason. Outcomes that
 * arrive after the selection session changed are dropped, and otherwise the translation UI is
 * refreshed at the end.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelDictionaryProviderOutcome
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelDictionaryRequest

internal suspend fun NovelReaderScreenModel.lookupSelectedTextDefinition(
    term: String,
    wordLang: String,
    targetLangCode: String,
    requestedSelection: NovelSelectedTextSelection,
    cacheKey: NovelDictionaryCacheKey,
) {
    // Suspends until the provider answers, so the selection may change before the result arrives.
    val outcome = novelDictionaryProvider.lookup(
        NovelDictionaryRequest(
            term = term,
            wordLang = wordLang,
            targetLangCode = targetLangCode,
        ),
    )
    // Ignore results for a selection that has since been replaced or cleared
    if (selectedTextTranslationSelection?.sessionId != requestedSelection.sessionId) return
    when (outcome) {
        is NovelDictionaryProviderOutcome.Success -> {
            val entries = novelDictionarySessionCache.entries
            // Writes are locked on the map itself, so lookups running at the same time do not
            // write it at once.
            synchronized(entries) {
                entries[cacheKey] = outcome.result
            }
            novelDictionaryUiState = NovelDictionaryUiState.Result(requestedSelection, outcome.result)
        }
        is NovelDictionaryProviderOutcome.Unavailable -> {
            // Backend, WebView, cooldown and selection-length reasons give Unavailable without the
            // selection; network and parser failures give Error, which carries the selection.
            novelDictionaryUiState = when (outcome.reason) {
                is NovelSelectedTextTranslationErrorReason.BackendUnavailable,
                NovelSelectedTextTranslationErrorReason.WebViewUnavailable,
                is NovelSelectedTextTranslationErrorReason.Cooldown,
                NovelSelectedTextTranslationErrorReason.EmptySelection,
                NovelSelectedTextTranslationErrorReason.TooLongSelection,
                -> NovelDictionaryUiState.Unavailable(outcome.reason)
                is NovelSelectedTextTranslationErrorReason.NetworkFailure,
                NovelSelectedTextTranslationErrorReason.ParserFailure,
                -> NovelDictionaryUiState.Error(requestedSelection, outcome.reason)
            }
        }
    }
    // Runs only for outcomes that passed the session check, so the UI shows the new dictionary
    // state.
    refreshSelectedTextTranslationUi()
}
