/*
 * Turns parsed novel content blocks into Compose UI for the native scrolling reader.
 * `buildNovelRichAnnotatedString` flattens a block's styled segments into one `AnnotatedString`,
 * with span styles and link annotations, using `parseNovelRichCssColor` for CSS color strings.
 * `NovelRichNativeScrollItem` builds that text for each text block, passes it through the TTS
 * highlight step, and renders it with `NovelPageReaderTextBlock`, or draws a rule or an image. The
 * `index` and `lastIndex` parameters decide the outer spacing: only the first block takes
 * `topPadding`, and the last block drops its bottom spacing.
 */
package eu.kanade.presentation.reader.novel

import android.graphics.Typeface
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.data.coil.NovelReaderRefererImage
import eu.kanade.tachiyomi.source.novel.NovelPluginImage
import eu.kanade.tachiyomi.ui.reader.novel.NovelRichContentBlock
import eu.kanade.tachiyomi.ui.reader.novel.NovelRichTextSegment
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextRenderer
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

internal fun buildNovelRichAnnotatedString(segments: List<NovelRichTextSegment>): AnnotatedString {
    // An empty list returns an empty string at once, without entering the builder.
    if (segments.isEmpty()) return AnnotatedString("")
    return buildAnnotatedString {
        // Holds the length of the text appended so far, so each segment's span range starts where
        // the previous segment ended.
        var cursor = 0

        segments.forEach { segment ->
            val text = segment.text
            // Empty segments are skipped and leave the cursor unchanged, so no zero-length styles
            // or annotations are added.
            if (text.isEmpty()) return@forEach

            append(text)
            // For segments "Hi" and " there", the first covers 0 to 2 and the second covers 2 to
            // 8.
            val start = cursor
            val end = start + text.length

            val style = segment.style
            val decorations = buildList {
                if (style.underline) add(TextDecoration.Underline)
                if (style.strikeThrough) add(TextDecoration.LineThrough)
            }
            // The decorations are combined only when underline and strike-through are both set; a
            // single flag is used as is.
            val decoration = when (decorations.size) {
                0 -> null
                1 -> decorations.first()
                else -> TextDecoration.combine(decorations)
            }
            // A missing or unparsable CSS color gives null, which the span below turns into
            // `Color.Unspecified`.
            val color = style.colorCss.parseNovelRichCssColor()
            val backgroundColor = style.backgroundColorCss.parseNovelRichCssColor()
            // The `takeIf` drops a style equal to the default `SpanStyle`, which is what a plain
            // segment produces, so unstyled text adds no span.
            val spanStyle = SpanStyle(
                color = color ?: androidx.compose.ui.graphics.Color.Unspecified,
                fontWeight = if (style.bold) FontWeight.Bold else null,
                fontStyle = if (style.italic) FontStyle.Italic else null,
                background = backgroundColor ?: androidx.compose.ui.graphics.Color.Unspecified,
                textDecoration = decoration,
            ).takeIf { it != SpanStyle() }

            if (spanStyle != null) {
                addStyle(spanStyle, start, end)
            }

            // A null or blank link URL adds no annotation; otherwise the annotation covers exactly
            // the segment's range.
            val linkUrl = segment.linkUrl?.takeIf { it.isNotBlank() }
            if (linkUrl != null) {
                addStringAnnotation(
                    tag = "URL",
                    annotation = linkUrl,
                    start = start,
                    end = end,
                )
            }
            // The cursor advances only after the style and annotation have used `start` and `end`.
            cursor = end
        }
    }
}

/**
 * Returns null for null, blank or unparsable input. Any surrounding whitespace is trimmed first,
 * and a leading "#" is ignored when counting hex digits.
 */
internal fun String?.parseNovelRichCssColor(): androidx.compose.ui.graphics.Color? {
    val value = this?.trim().orEmpty()
    if (value.isBlank()) return null

    val normalized = value.removePrefix("#")
    // Six hex digits are read as RRGGBB and made opaque: "#336699" gives 0x336699, OR'd with
    // 0xFF000000 to give 0xFF336699. A six-character value that is not hex returns null here,
    // without trying `parseColor`.
    if (normalized.length == 6) {
        return runCatching {
            androidx.compose.ui.graphics.Color(normalized.toLong(16).toInt() or 0xFF000000.toInt())
        }.getOrNull()
    }
    if (normalized.length == 8) {
        // CSS writes eight-digit colors as RRGGBBAA, Compose expects AARRGGBB
        return runCatching {
            // Parsing goes through Long because values such as "FF0000FF" exceed the Int range;
            // `toInt` keeps the low 32 bits.
            val rgba = normalized.toLong(16).toInt()
            val red = (rgba shr 24) and 0xFF
            val green = (rgba shr 16) and 0xFF
            val blue = (rgba shr 8) and 0xFF
            val alpha = rgba and 0xFF
            // For "11223344", red is 0x11, green 0x22, blue 0x33 and alpha 0x44, giving
            // 0x44112233.
            val argb = (alpha shl 24) or (red shl 16) or (green shl 8) or blue
            androidx.compose.ui.graphics.Color(argb)
        }.getOrNull() ?: runCatching {
            androidx.compose.ui.graphics.Color(android.graphics.Color.parseColor(value))
        }.getOrNull()
    }

    // Every other length is given to `android.graphics.Color.parseColor` on the trimmed value; any
    // exception it throws becomes null.
    return runCatching {
        androidx.compose.ui.graphics.Color(android.graphics.Color.parseColor(value))
    }.getOrNull()
}

/**
 * Renders one content block of the scrolling reader. In each branch that sets padding, the first
 * block gets `topPadding` and the last block gets less space below (zero in most branches, 4dp for
 * a rule).
 */
@Composable
internal fun NovelRichNativeScrollItem(
    block: NovelRichContentBlock,
    index: Int,
    lastIndex: Int,
    chapterTitle: String,
    novelTitle: String?,
    sourceId: Long,
    chapterUrl: String?,
    novelUrl: String?,
    topPadding: Dp,
    textColor: Color,
    backgroundColor: Color,
    settings: NovelReaderSettings,
    nativeBodyTypeface: Typeface?,
    resolvedTypeface: Typeface?,
    paragraphSpacing: Dp,
    ttsState: NovelReaderTtsHighlightState?,
    ttsHighlightColor: Color,
    onStartTtsHere: () -> Unit,
    onDonateCategory: (Int) -> Unit,
    onSubmitPluginInput: ((Int, Int) -> Unit)?,
) {
    // The context is read here so the remembered link handler is rebuilt when the context or any
    // of the link inputs change.
    val context = LocalContext.current
    // Handles taps on the "URL" annotations of the rich text
    val onLinkClick: (String) -> Unit = remember(novelUrl, chapterUrl, context, sourceId, novelTitle) {
        { url ->
            openNovelReaderLink(url, chapterUrl, novelUrl, context, sourceId, novelTitle)
        }
    }

    when (block) {
        is NovelRichContentBlock.Paragraph -> {
            // Each text branch follows the same order: build the styled text from the segments,
            // then pass it with this block's index to the TTS highlight step.
            val baseText = buildNovelRichAnnotatedString(block.segments)
            val paragraphText = baseText.applyNovelReaderTtsHighlight(
                baseText.text,
                index,
                null,
                null,
                null,
                ttsState,
                ttsHighlightColor,
            )

            // Only the first block can be the title, and only when its highlighted text passes
            // `isNativeChapterTitleText` against the chapter title.
            val isTitleBlock = index == 0 && paragraphText.text.isNativeChapterTitleText(chapterTitle)
            val blockTextAlign = resolveNativeReaderTextAlign(
                settings.textAlign,
                settings.preserveSourceTextAlignInNative,
                block.textAlign,
            )
            // The forced indent replaces the block's own first-line indent with 2em, but never for
            // the title block.
            val shouldForceIndent = settings.forceParagraphIndent && !isTitleBlock
            val firstLineIndentEm = if (shouldForceIndent) {
                2f
            } else {
                block.firstLineIndentEm
            }
            if (isTitleBlock) {
                // The title gets 10dp more than `topPadding` above it and a fixed 18dp below,
                // instead of the paragraph spacing, unless it is the last block.
                Column(
                    modifier = Modifier
                        .padding(
                            top = topPadding + 10.dp,
                            bottom = if (index == lastIndex) 0.dp else 18.dp,
                        ),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    NovelPageReaderTextBlock(
                        paragraphText,
                        true,
                        null,
                        settings,
                        textColor,
                        backgroundColor,
                        blockTextAlign,
                        nativeBodyTypeface,
                        resolvedTypeface,
                        MaterialTheme.colorScheme.primary,
                        settings.textShadow,
                        settings.textShadowColor,
                        settings.textShadowBlur,
                        settings.textShadowX,
                        settings.textShadowY,
                        selectedTextRenderer = NovelSelectedTextRenderer.NATIVE_SCROLL,
                        onStartTtsHere = onStartTtsHere,
                        onDonateCategory = onDonateCategory,
                        onSubmitPluginInput = onSubmitPluginInput,
                        onMarkdownLinkAction = onLinkClick,
                        modifier = Modifier
                            .fillMaxWidth(),
                    )

                    // Draws a 1dp rule under the title, 72% of the width, in the primary color at
                    // 45% alpha.
                    Box(
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(0.72f)
                            .height(1.dp)
                            .background(
                                color = MaterialTheme.colorScheme.primary.copy(alpha = 0.45f),
                                shape = RectangleShape,
                            ),
                    )
                }
            } else {
                // Body paragraphs pass `false` and the resolved indent, where the title passes
                // `true` and no indent.
                NovelPageReaderTextBlock(
                    paragraphText,
                    false,
                    firstLineIndentEm,
                    settings,
                    textColor,
                    backgroundColor,
                    blockTextAlign,
                    nativeBodyTypeface,
                    resolvedTypeface,
                    MaterialTheme.colorScheme.primary,
                    settings.textShadow,
                    settings.textShadowColor,
                    settings.textShadowBlur,
                    settings.textShadowX,
                    settings.textShadowY,
                    selectedTextRenderer = NovelSelectedTextRenderer.NATIVE_SCROLL,
                    onStartTtsHere = onStartTtsHere,
                    onDonateCategory = onDonateCategory,
                    onSubmitPluginInput = onSubmitPluginInput,
                    onMarkdownLinkAction = onLinkClick,
                    modifier = Modifier.padding(
                        top = if (index == 0) topPadding else 0.dp,
                        bottom = if (index == lastIndex) 0.dp else paragraphSpacing,
                    ),
                )
            }
        }

        is NovelRichContentBlock.Heading -> {
            val baseText = buildNovelRichAnnotatedString(block.segments)
            // Scales the heading size by level: level 1 gives 1.24 and level 3 gives 1.13; every
            // level other than 1 to 3, including zero or negative values, falls back to 1.08.
            val headingScale = when (block.level) {
                1 -> 1.24f
                2 -> 1.18f
                3 -> 1.13f
                else -> 1.08f
            }
            val paragraphText = baseText.applyNovelReaderTtsHighlight(
                baseText.text,
                index,
                null,
                null,
                null,
                ttsState,
                ttsHighlightColor,
            )
            val blockTextAlign = resolveNativeReaderTextAlign(
                settings.textAlign,
                settings.preserveSourceTextAlignInNative,
                block.textAlign,
            )

            // Headings wrap over as many lines as they need. They keep 4dp above when not first and 2dp more
            // below than paragraphs.
            NovelPageReaderTextBlock(
                paragraphText,
                false,
                null,
                settings,
                textColor,
                backgroundColor,
                blockTextAlign,
                nativeBodyTypeface,
                resolvedTypeface,
                MaterialTheme.colorScheme.primary,
                settings.textShadow,
                settings.textShadowColor,
                settings.textShadowBlur,
                settings.textShadowX,
                settings.textShadowY,
                headingScale,
                1.1f,
                maxLines = Int.MAX_VALUE,
                selectedTextRenderer = NovelSelectedTextRenderer.NATIVE_SCROLL,
                onStartTtsHere = onStartTtsHere,
                onDonateCategory = onDonateCategory,
                onSubmitPluginInput = onSubmitPluginInput,
                onMarkdownLinkAction = onLinkClick,
                modifier = Modifier.padding(
                    top = if (index == 0) topPadding else 4.dp,
                    bottom = if (index == lastIndex) 0.dp else paragraphSpacing + 2.dp,
                ),
            )
        }

        is NovelRichContentBlock.BlockQuote -> {
            val baseText = buildNovelRichAnnotatedString(block.segments)
            val quoteText = baseText.applyNovelReaderTtsHighlight(
                baseText.text,
                index,
                null,
                null,
                null,
                ttsState,
                ttsHighlightColor,
            )
            val blockTextAlign = resolveNativeReaderTextAlign(
                settings.textAlign,
                settings.preserveSourceTextAlignInNative,
                block.textAlign,
            )
            // The quote's accent is the text color at 92% alpha. The quote is also inset by 12dp
            // at the start, applied after its vertical padding.
            val quoteAccentColor = textColor.copy(alpha = 0.92f)
            NovelPageReaderTextBlock(
                quoteText,
                false,
                null,
                settings,
                textColor,
                backgroundColor,
                blockTextAlign,
                nativeBodyTypeface,
                resolvedTypeface,
                MaterialTheme.colorScheme.primary,
                settings.textShadow,
                settings.textShadowColor,
                settings.textShadowBlur,
                settings.textShadowX,
                settings.textShadowY,
                accentColor = quoteAccentColor,
                selectedTextRenderer = NovelSelectedTextRenderer.NATIVE_SCROLL,
                onStartTtsHere = onStartTtsHere,
                onDonateCategory = onDonateCategory,
                onSubmitPluginInput = onSubmitPluginInput,
                onMarkdownLinkAction = onLinkClick,
                modifier = Modifier
                    .padding(
                        top = if (index == 0) topPadding else 0.dp,
                        bottom = if (index == lastIndex) 0.dp else paragraphSpacing,
                    )
                    .padding(start = 12.dp),
            )
        }

        // Padding comes before `height` and `background`, so the color fills only the 1dp line and
        // not the spacing around it. With 8dp paragraph spacing, a rule in the middle gets 4dp
        // above and 12dp below, and a last rule keeps 4dp below.
        NovelRichContentBlock.HorizontalRule -> {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = if (index == 0) topPadding else 4.dp,
                        bottom = if (index == lastIndex) 4.dp else paragraphSpacing + 4.dp,
                    )
                    .height(1.dp)
                    .background(
                        color = textColor.copy(alpha = 0.22f),
                        shape = RectangleShape,
                    ),
            )
        }

        is NovelRichContentBlock.Image -> {
            val referer = LocalNovelReaderReferer.current
            val imageContext = LocalContext.current
            AsyncImage(
                model = when {
                    // The model is chosen in order: URLs that `NovelPluginImage.isSupported`
                    // accepts are wrapped as plugin images first; otherwise the URL is wrapped
                    // with the referer when one is provided, or else passed as a plain string.
                    NovelPluginImage.isSupported(block.url) -> NovelPluginImage(block.url)
                    referer != null -> NovelReaderRefererImage(block.url, referer)
                    else -> block.url
                },
                contentDescription = block.alt,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        top = if (index == 0) topPadding else 0.dp,
                        bottom = if (index == lastIndex) 0.dp else paragraphSpacing,
                    ),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}
