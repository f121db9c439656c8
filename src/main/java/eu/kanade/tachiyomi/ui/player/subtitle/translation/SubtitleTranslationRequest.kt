/*
 * Holds the inputs for one subtitle translation: the parsed document, source and target languages,
 * provider, a source identity string, whether cached output may be used, and optional bilingual,
 * title and genre hints.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

data class SubtitleTranslationRequest(
    val document: SubtitleDocument,
    val sourceLanguage: String,
    val targetLanguage: String,
    val providerId: SubtitleTranslationProviderId,
    val sourceIdentity: String,
    val useCache: Boolean,
    /** 双语模式 */
    val bilingual: Boolean = false,
    /** 本集标题 */
    val title: String? = null,
    /** 体裁提示 */
    val genreHint: String? = null,
)
