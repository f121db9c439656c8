/*
 * Optional text alignment and first-line indent in em; null leaves either one unset.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal data class NovelRichBlockStyle(
    val textAlign: NovelRichBlockTextAlign? = null,
    val firstLineIndentEm: Float? = null,
)
