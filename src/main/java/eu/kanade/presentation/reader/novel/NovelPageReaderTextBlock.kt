/*
 * Renders one block of novel reader text and provides helpers around it. The helpers pick the
 * block's alignment, detect a first block that only repeats the chapter title, and open a chapter
 * link outside the app. The composable builds one TextStyle from the reader settings and its
 * per-call scales. It keeps the latest text layout in state so that a tap position can be mapped
 * to a character offset, and only then looks for a "URL" annotation at that offset. A quote block
 * draws the same text body beside a 3 dp accent bar.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextIndent
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.core.net.toUri
import eu.kanade.tachiyomi.ui.reader.novel.NovelRichBlockTextAlign
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextRenderer
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign as ReaderTextAlign

/** The page the reader shows, sent as Referer with its images (null when it has none). */
val LocalNovelReaderReferer = staticCompositionLocalOf<String?> { null }

/** Which part of which block the read-aloud is speaking. */
data class NovelReaderTtsHighlightState(
    val mode: NovelTtsHighlightMode,
    val sourceBlockIndex: Int?,
    val utteranceText: String?,
    val blockTextStart: Int? = null,
    val blockTextEndExclusive: Int? = null,
    val pageIndex: Int? = null,
)

/** The reader's alignment, or the block's own where the reader keeps the source's ("source", or asked to). */
fun resolveNativeReaderTextAlign(
    readerAlign: ReaderTextAlign,
    preserveSourceTextAlign: Boolean,
    blockAlign: NovelRichBlockTextAlign?,
): TextAlign? {
    /**
     * The block's own alignment mapped to Compose, or null when the block carries none.
     */
    val source = blockAlign?.let {
        when (it) {
            NovelRichBlockTextAlign.LEFT -> TextAlign.Left
            NovelRichBlockTextAlign.CENTER -> TextAlign.Center
            NovelRichBlockTextAlign.RIGHT -> TextAlign.Right
            NovelRichBlockTextAlign.JUSTIFY -> TextAlign.Justify
        }
    }
    /**
     * With reader LEFT and preserve on, a CENTER block gives Center; with preserve off it gives
     * Left. With SOURCE and no block alignment the result is null, which the composable turns into
     * TextAlign.Unspecified.
     */
    return when (readerAlign) {
        ReaderTextAlign.SOURCE -> source
        ReaderTextAlign.LEFT -> if (preserveSourceTextAlign && source != null) source else TextAlign.Left
        ReaderTextAlign.CENTER -> if (preserveSourceTextAlign && source != null) source else TextAlign.Center
        ReaderTextAlign.JUSTIFY -> if (preserveSourceTextAlign && source != null) source else TextAlign.Justify
        ReaderTextAlign.RIGHT -> if (preserveSourceTextAlign && source != null) source else TextAlign.Right
    }
}

/** Whether a chapter's first block only repeats the chapter's title. */
fun String.isNativeChapterTitleText(chapterTitle: String): Boolean {
    // Lowercases the text and keeps only letters and digits, so "Chapter 1: Start" and "chapter 1
    // - start" both become "chapter1start".
    fun normalize(value: String) = value.lowercase().filter { it.isLetterOrDigit() }
    // The blank and empty checks stop a title-less chapter, or a block of only punctuation, from
    // matching, because two empty normalized strings would compare equal.
    return chapterTitle.isNotBlank() && normalize(this).isNotEmpty() && normalize(this) == normalize(chapterTitle)
}

/** Opens a link of the chapter (relative ones against the chapter's, else the novel's, page) outside the app. */
fun openNovelReaderLink(url: String, chapterUrl: String?, novelUrl: String?, context: Context, sourceId: Long, novelTitle: String?) {
    // The chapter URL is used as the base if it starts with "http", else the novel URL; if neither
    // qualifies the base is null and the link is used as given.
    val base = chapterUrl?.takeIf { it.startsWith("http") } ?: novelUrl?.takeIf { it.startsWith("http") }
    // URI.resolve returns an absolute link unchanged and resolves a relative one such as "../c2"
    // against the base; a malformed base or link throws, and the raw link is used instead.
    val resolved = runCatching { base?.let { java.net.URI(it).resolve(url).toString() } }.getOrNull() ?: url
    // A failure to start the activity, such as no app handling the URI, is swallowed with nothing
    // reported. FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
    runCatching {
        context.startActivity(
            Intent(Intent.ACTION_VIEW, resolved.toUri())
                .putExtra(Intent.EXTRA_TITLE, novelTitle)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
        )
    }
}

/** One block of reader text in the reader's typography; a tap on a link hands its URL on. */
@Composable
fun NovelPageReaderTextBlock(
    text: AnnotatedString,
    isChapterTitle: Boolean,
    firstLineIndentEm: Float?,
    settings: NovelReaderSettings,
    textColor: Color,
    backgroundColor: Color,
    textAlign: TextAlign?,
    nativeBodyTypeface: Typeface?,
    resolvedTypeface: Typeface?,
    titleAccentColor: Color,
    textShadow: Boolean,
    textShadowColor: String,
    textShadowBlur: Float,
    textShadowX: Float,
    textShadowY: Float,
    fontScale: Float = 1f,
    lineHeightScale: Float = 1f,
    accentColor: Color? = null,
    maxLines: Int = Int.MAX_VALUE,
    selectedTextRenderer: NovelSelectedTextRenderer,
    onStartTtsHere: () -> Unit,
    onDonateCategory: (Int) -> Unit,
    onSubmitPluginInput: ((Int, Int) -> Unit)?,
    onMarkdownLinkAction: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Holds the last layout reported by onTextLayout; while it is still null, taps are ignored.
    var layout by remember { mutableStateOf<TextLayoutResult?>(null) }
    // An explicitly resolved typeface wins over the body typeface; if both are null, fontFamily
    // stays null and the default font is used.
    val typeface = resolvedTypeface ?: nativeBodyTypeface
    // For example, with fontSize 16, fontScale 1 and lineHeight 1.5, a title gets 19.2 sp text and
    // body text gets 16 sp. The line height is 24 sp in both cases, because the 1.2 title factor
    // is not applied to it.
    val style = TextStyle(
        color = if (isChapterTitle) titleAccentColor else textColor,
        fontSize = (settings.fontSize * fontScale * if (isChapterTitle) 1.2f else 1f).sp,
        lineHeight = (settings.fontSize * fontScale * settings.lineHeight * lineHeightScale).sp,
        fontFamily = typeface?.let { FontFamily(it) },
        fontWeight = if (isChapterTitle || settings.forceBold) FontWeight.Bold else null,
        fontStyle = if (settings.forceItalic) FontStyle.Italic else null,
        textAlign = textAlign ?: TextAlign.Unspecified,
        textIndent = firstLineIndentEm?.let { TextIndent(firstLine = it.em) },
        shadow = if (textShadow) {
            // If the stored shadow colour does not parse, the page background colour is used
            // instead. The offset and blur come straight from the settings.
            Shadow(parseReaderColor(textShadowColor) ?: backgroundColor, Offset(textShadowX, textShadowY), textShadowBlur)
        } else {
            null
        },
    )
    // Scans the whole text once per text value. Without any URL annotation the block adds no tap
    // handling of its own.
    val hasLinks = remember(text) { text.getStringAnnotations("URL", 0, text.length).isNotEmpty() }
    // Keying pointerInput on the text restarts the detector when the text changes, so the closure
    // never looks up annotations in stale text.
    val linkTaps = if (!hasLinks) Modifier else Modifier.pointerInput(text) {
        detectTapGestures { offset ->
            val position = layout?.getOffsetForPosition(offset) ?: return@detectTapGestures
            // Asking for annotations over the single offset returns the link ranges that cover it,
            // and only the first is used. A tap mapped to a character outside every link does
            // nothing.
            text.getStringAnnotations("URL", position, position).firstOrNull()?.let { onMarkdownLinkAction(it.item) }
        }
    }
    // A single body lambda lets both branches draw the identical Text, with the caller's modifier
    // first and the link handling after it.
    val body = @Composable { textModifier: Modifier ->
        Text(text, textModifier.then(linkTaps), style = style, maxLines = maxLines, onTextLayout = { layout = it })
    }
    // Without an accent colour the text is drawn directly with the caller's modifier.
    if (accentColor == null) {
        body(modifier)
    } else {
        // A quote: the accent bar runs along its left side.
        Row(modifier.height(IntrinsicSize.Min)) {
            // The Row's IntrinsicSize.Min height gives fillMaxHeight a concrete height, so the 3
            // dp bar spans exactly the text's height.
            Box(Modifier.width(3.dp).fillMaxHeight().background(accentColor))
            // Leaves a 10 dp gap between the bar and the quote's text.
            body(Modifier.padding(start = 10.dp))
        }
    }
}
