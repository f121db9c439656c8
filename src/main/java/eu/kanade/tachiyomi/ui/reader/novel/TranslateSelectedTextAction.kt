/*
 * Translates a text selection through the provider and, if that selection is still the active one,
 * caches a success and maps the outcome to a UI state before refreshing the translation UI.
 * Backend, cooldown, empty or too-long selection and WebView reasons become an Unavailable state
 * without the selection. Network and parser failures become an Error state tied to the selection.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelSelectedTextTranslationProviderOutcome
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelSelectedTextTranslationRequest

internal suspend fun NovelReaderScreenModel.runTranslateSelectedText(
    request: NovelSelectedTextTranslationRequest,
    selection: NovelSelectedTextSelection,
    cacheKey: NovelSelectedTextTranslationCacheKey,
) {
    val outcome = selectedTextTranslationProvider.translate(request)
    // The translate call suspends, so the active selection may have changed meanwhile; a stale
    // result is dropped without touching the cache or UI.
    if (selectedTextTranslationSelection?.sessionId != selection.sessionId) return
    when (outcome) {
        is NovelSelectedTextTranslationProviderOutcome.Success -> {
            synchronized(selectedTextTranslationSessionCache.entries) {
                selectedTextTranslationSessionCache.entries.put(cacheKey, outcome.result)
            }
            selectedTextTranslationUiState = NovelSelectedTextTranslationUiState.Result(
                selection = selection,
                result = outcome.result,
            )
        }
        is NovelSelectedTextTranslationProviderOutcome.Unavailable -> {
            selectedTextTranslationUiState = when (outcome.reason) {
                is NovelSelectedTextTranslationErrorReason.BackendUnavailable,
                is NovelSelectedTextTranslationErrorReason.Cooldown,
                NovelSelectedTextTranslationErrorReason.EmptySelection,
                NovelSelectedTextTranslationErrorReason.TooLongSelection,
                NovelSelectedTextTranslationErrorReason.WebViewUnavailable,
                -> NovelSelectedTextTranslationUiState.Unavailable(outcome.reason)
                is NovelSelectedTextTranslationErrorReason.NetworkFailure,
                NovelSelectedTextTranslationErrorReason.ParserFailure,
                -> NovelSelectedTextTranslationUiState.Error(
                    selection = selection,
                    reason = outcome.reason,
                )
            }
        }
    }
    refreshSelectedTextTranslationUi()
}
