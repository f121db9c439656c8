/*
 * Draws one block of a novel chapter in the scroll reader. The class is built once with the reader
 * state, colors, typefaces and callbacks, and its invoke is then called for each LazyColumn index.
 * For a text block, invoke builds an AnnotatedString (bionic or plain), lays TTS highlighting over
 * it, and draws it either as a chapter title with an accent divider or as a paragraph. For an
 * image block, it chooses a loading model from the URL and the current referer. Index 0 gets top
 * padding to clear the status bar, and the last index of scrollContentBlocks (not of items) gets
 * no bottom gap.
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
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.tachiyomi.data.coil.NovelReaderRefererImage
import eu.kanade.tachiyomi.source.novel.NovelPluginImage
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.ContentBlock
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextRenderer

/**
 * Renders a single LazyColumn item in the scroll reader mode.
 */
internal class NovelReaderContentItem(
    private val items: List<ContentBlock>,
    private val state: NovelReaderScreenModel.State.Success,
    private val ttsHighlightState: NovelReaderTtsHighlightState?,
    private val ttsHighlightColor: Color,
    private val statusBarTopPadding: Dp,
    private val scrollContentBlocks: List<ContentBlock>,
    private val textColor: Color,
    private val textBackground: Color,
    private val composeTypeface: Typeface?,
    private val chapterTitleTypeface: Typeface?,
    private val nextSelectedTextSelectionSessionId: () -> Long,
    private val onSelectedTextSelectionChanged: (SelectedTextSelection?) -> Unit,
    private val latestReaderShortTapHandler: State<(Offset) -> Boolean>,
    private val paragraphSpacing: Dp,
) {

  /**
   * Reads items[index] directly, so index must lie inside items or an IndexOutOfBoundsException is
   * thrown.
   */
  @Composable
  operator fun invoke(
    scope: LazyItemScope,
    index: Int,
  ) {
    // Only the block at index 0 can count as a title, and only when it is text that
    // isNativeChapterTitleText matches against state.chapter.name. A chapter whose first block is
    // an image therefore never gets a title layout.
    fun isNativeChapterTitle(index: Int, block: ContentBlock): Boolean = index == 0 &&
      block is ContentBlock.Text &&
      isNativeChapterTitleText(block.text, state.chapter.name)

    when (val block = items[index]) {
      is ContentBlock.Text -> {
        // The highlight step receives the styled string together with the raw block.text and the
        // item index. So bionic styling and the TTS highlight are combined on the same
        // AnnotatedString.
        val highlightedText = block.text
          .let { text ->
            if (state.readerSettings.bionicReading) {
              text.toBionicText()
            } else {
              // Wrapping the text in an AnnotatedString with no spans means the highlight step
              // always receives an AnnotatedString, whether or not bionic reading is on.
              AnnotatedString(text)
            }
          }
          .applyNovelReaderTtsHighlight(
            plainText = block.text,
            itemIndex = index,
            state = ttsHighlightState,
            color = ttsHighlightColor,
          )
        // Computed once and used for both the branch choice and the isChapterTitle flag below. In
        // the else branch that flag is therefore always false.
        val isChapterTitleBlock = isNativeChapterTitle(index, block)

        if (isChapterTitleBlock) {
          // Title spacing is statusBarTopPadding plus 10dp above and 18dp below. The bottom gap is
          // 0dp when the title is also the last block, as in a chapter holding only its title
          // line.
          Column(
            modifier = Modifier
              .padding(
                top = statusBarTopPadding + 10.dp,
                bottom = if (index == scrollContentBlocks.lastIndex) 0.dp else 18.dp,
              ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
          ) {
            // paragraphIndentEm is null here, so a title is never indented even when
            // forceParagraphIndent is on. onShortTap reads latestReaderShortTapHandler.value when
            // the tap happens, so it uses whatever handler is current at that moment rather than
            // the one present at composition.
            NovelPageReaderTextBlock(
              text = highlightedText,
              isChapterTitle = true,
              paragraphIndentEm = null,
              settings = state.readerSettings,
              textColor = textColor,
              textBackground = textBackground,
              textAlign = state.readerSettings.textAlign,
              typeface = composeTypeface,
              chapterTitleTypeface = chapterTitleTypeface,
              primaryAccentColor = MaterialTheme.colorScheme.primary,
              enableTextShadow = state.readerSettings.textShadow,
              textShadowColor = state.readerSettings.textShadowColor,
              textShadowBlur = state.readerSettings.textShadowBlur,
              textShadowOffsetX = state.readerSettings.textShadowX,
              textShadowOffsetY = state.readerSettings.textShadowY,
              selectionRenderer = NovelSelectedTextRenderer.NATIVE_SCROLL,
              selectionSessionLongLivedId = nextSelectedTextSelectionSessionId,
              onSelectedTextSelectionChanged = onSelectedTextSelectionChanged,
              onShortTap = { offset, _ -> latestReaderShortTapHandler.value(offset) },
              modifier = Modifier.fillMaxWidth(),
            )
            // Accent divider under the chapter title
            Box(
              modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth(0.72f)
                .height(1.dp)
                .background(
                  MaterialTheme.colorScheme.primary.copy(alpha = 0.45f),
                  RectangleShape,
                ),
            )
          }
        } else {
          // When forceParagraphIndent is on, paragraphs get a 2em indent. Only a paragraph at
          // index 0 (a chapter without a matching title line) receives the status-bar top padding.
          // Every block except the last is followed by paragraphSpacing.
          NovelPageReaderTextBlock(
            text = highlightedText,
            isChapterTitle = isChapterTitleBlock,
            paragraphIndentEm = if (state.readerSettings.forceParagraphIndent) 2f else null,
            settings = state.readerSettings,
            textColor = textColor,
            textBackground = textBackground,
            textAlign = state.readerSettings.textAlign,
            typeface = composeTypeface,
            chapterTitleTypeface = chapterTitleTypeface,
            primaryAccentColor = MaterialTheme.colorScheme.primary,
            enableTextShadow = state.readerSettings.textShadow,
            textShadowColor = state.readerSettings.textShadowColor,
            textShadowBlur = state.readerSettings.textShadowBlur,
            textShadowOffsetX = state.readerSettings.textShadowX,
            textShadowOffsetY = state.readerSettings.textShadowY,
            selectionRenderer = NovelSelectedTextRenderer.NATIVE_SCROLL,
            selectionSessionLongLivedId = nextSelectedTextSelectionSessionId,
            onSelectedTextSelectionChanged = onSelectedTextSelectionChanged,
            onShortTap = { offset, _ -> latestReaderShortTapHandler.value(offset) },
            modifier = Modifier.padding(
              top = if (index == 0) statusBarTopPadding else 0.dp,
              bottom = if (index == scrollContentBlocks.lastIndex) 0.dp else paragraphSpacing,
            ),
          )
        }
      }
      is ContentBlock.Image -> {
        // The referer comes from a composition local, so it is whatever value an ancestor has
        // provided, or null.
        val referer = LocalNovelReaderReferer.current
        // Checks run in order: a URL that NovelPluginImage supports always uses the plugin model,
        // even when a referer is present. Otherwise a non-null referer wraps the URL, and only
        // after both fail is the bare URL string passed to Coil.
        val model = when {
          NovelPluginImage.isSupported(block.url) -> NovelPluginImage(block.url)
          referer != null -> NovelReaderRefererImage(block.url, referer)
          else -> block.url
        }
        // FillWidth scales the image to the full row width and lets its height follow the aspect
        // ratio. The padding uses the same first-block and last-block rules as paragraphs.
        AsyncImage(
          model = model,
          contentDescription = block.alt,
          modifier = Modifier
            .fillMaxWidth()
            .padding(
              top = if (index == 0) statusBarTopPadding else 0.dp,
              bottom = if (index == scrollContentBlocks.lastIndex) 0.dp else paragraphSpacing,
            ),
          contentScale = ContentScale.FillWidth,
        )
      }
    }
  }
}
