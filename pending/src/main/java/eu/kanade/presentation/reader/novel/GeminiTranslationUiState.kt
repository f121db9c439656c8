/*
 * Picks a UI state from the translation flags. Translating wins over everything else. An error, or
 * progress of 100 or more, gives CachedVisible with a cached translation and CachedHidden without
 * one. Otherwise the state is Ready.
 */
package eu.kanade.presentation.reader.novel

internal fun resolveGeminiTranslationUiState(
    isTranslating: Boolean,
    progress: Int,
    hasError: Boolean,
    hasCachedTranslation: Boolean,
): GeminiTranslationUiState {
    return when {
        isTranslating -> GeminiTranslationUiState.Translating
        hasError || progress >= 100 -> when {
            hasCachedTranslation -> GeminiTranslationUiState.CachedVisible
            else -> GeminiTranslationUiState.CachedHidden
        }
        else -> GeminiTranslationUiState.Ready
    }
}
