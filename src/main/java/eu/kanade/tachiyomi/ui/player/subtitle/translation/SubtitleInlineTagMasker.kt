package eu.kanade.tachiyomi.ui.player.subtitle.translation

/**
 * Replaces inline markup (ASS override blocks like `{\i1}`, HTML-like tags like `<i>`, and ASS
 * hard breaks `\N`) with numbered placeholders that translators leave alone, so the markup can be
 * put back afterwards.
 */
object SubtitleInlineTagMasker {

    data class MaskedText(
        val text: String,
        val tokens: List<String>,
    )

    private val inlineTag = Regex("""\{\\[^}]*\}|</?[a-zA-Z][^>]*>|\\[Nnh]""")

    fun placeholder(index: Int): String = "\u2060\u2063$index\u2063\u2060"

    fun mask(text: String): MaskedText {
        val tokens = mutableListOf<String>()
        val masked = inlineTag.replace(text) { match ->
            tokens += match.value
            placeholder(tokens.lastIndex)
        }
        return MaskedText(masked, tokens)
    }
}
