package eu.kanade.tachiyomi.ui.player.subtitle.translation

enum class SubtitleTranslationProviderId {
    Google,
    Ai,
}

sealed interface SubtitleTranslationProviderResult {
    /** Translations keyed by cue index; cues left out were not translated. */
    data class Success(val translatedByIndex: Map<Int, String>) : SubtitleTranslationProviderResult

    data class Failure(val message: String) : SubtitleTranslationProviderResult
}

/**
 * Translates subtitle cues. [fingerprint] names the provider and its settings, so a cached
 * translation is only reused for the same setup.
 */
interface SubtitleTranslationProvider {
    val fingerprint: String

    suspend fun translate(
        cues: List<SubtitleCue>,
        sourceLanguage: String,
        targetLanguage: String,
        context: SubtitleTranslationContext,
        onProgress: (SubtitleTranslationProgress) -> Unit,
    ): SubtitleTranslationProviderResult
}

enum class SubtitleTranslationStage {
    CacheLookup,
    Translating,
    Retrying,
    Writing,
    Complete,
}

data class SubtitleTranslationProgress(
    val completed: Int,
    val total: Int,
    val stage: SubtitleTranslationStage,
) {
    /** 0 to 100; an empty job counts as done. */
    val percent: Int
        get() = if (total <= 0) 100 else (completed * 100 / total).coerceIn(0, 100)
}
