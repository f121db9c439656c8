package eu.kanade.tachiyomi.ui.player.subtitle.translation

data class SubtitleTranslationResult(
    val document: SubtitleDocument,
    val translatedCueCount: Int,
    val cacheKey: String,
    val fromCache: Boolean,
    /** 本次请求总 cue 数 */
    val requestedCueCount: Int,
    /** 未翻译的 cue 数 */
    val untranslatedCount: Int,
)
