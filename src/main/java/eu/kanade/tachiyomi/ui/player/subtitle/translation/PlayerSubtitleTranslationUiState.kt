package eu.kanade.tachiyomi.ui.player.subtitle.translation

/**
 * The player's subtitle translation: the provider and languages of the next run, the cache
 * switch (its preference), and the run under way or its error.
 */
data class PlayerSubtitleTranslationUiState(
    val providerId: SubtitleTranslationProviderId = SubtitleTranslationProviderId.Google,
    val sourceLanguage: String = "",
    val targetLanguage: String = "",
    val cacheEnabled: Boolean = true,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
) {
    val isTranslating: Boolean get() = isLoading

    /** With the cache switched off, a run goes past the stored translations. */
    val useCache: Boolean get() = cacheEnabled
}

/** The subtitle track to translate; an embedded one is named by its ffmpeg stream specifier. */
data class PlayerSubtitleTranslationTrack(
    val id: Int,
    val name: String,
    val streamSpecifier: String?,
)
