/*
 * Lays out a full-page chapter boundary card for the novel reader: a letter-spaced uppercase label
 * at the top, the chapter name framed by two ornamental dividers in the middle, and a small dot
 * with an italic hint at the bottom. createNovelPageBoundaryPreviewData normalizes the name first,
 * so the composable never gets a null or blank title. NovelPageBoundaryPreviewContent derives its
 * muted colors from the accent color and lets the display typeface fall back to the body typeface.
 * NovelChapterArtDivider draws the line-and-diamond ornament on a Canvas.
 */
package eu.kanade.presentation.reader.novel

import android.graphics.Typeface
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

fun createNovelPageBoundaryPreviewData(
    chapterLabel: String,
    chapterName: String?,
    chapterHint: String,
): NovelPageBoundaryPreviewData {
    // A null or blank name falls back to the label, and trim applies to whichever is chosen. For
    // example, name null and label " Chapter 3 " give name "Chapter 3", while chapterLabel itself
    // stays untrimmed.
    return NovelPageBoundaryPreviewData(
        chapterLabel = chapterLabel,
        chapterName = (chapterName?.takeIf { it.isNotBlank() } ?: chapterLabel).trim(),
        chapterHint = chapterHint,
    )
}

@Composable
fun NovelPageBoundaryPreviewContent(
    data: NovelPageBoundaryPreviewData,
    accentColor: Color,
    textColor: Color,
    backgroundColor: Color,
    contentPadding: Float,
    bottomReserve: Float,
    bodyTypeface: Typeface?,
    displayTypeface: Typeface?,
) {
    // Both muted tones are the accent at reduced alpha, so the label, dividers, dot and hint
    // follow the accent while the title uses textColor.
    val currentDisplayColor = accentColor.copy(alpha = 0.52f)
    val currentSecondaryColor = accentColor.copy(alpha = 0.42f)
    // When both typefaces are null, the family is null and Text falls back to its default font.
    val currentDisplayFontFamily = (displayTypeface ?: bodyTypeface)?.let { FontFamily(it) }
    val currentBodyFontFamily = bodyTypeface?.let { FontFamily(it) }

    Box(modifier = Modifier.fillMaxSize()) {
        // The faint vignette is drawn only when the background's luminance is above 0.05, so
        // near-black backgrounds get no darkening overlay. The gradient radius is 2000 pixels
        // around the box's center.
        if (backgroundColor.luminance() > 0.05f) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.radialGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.02f),
                                Color.Black.copy(alpha = 0.07f),
                            ),
                            radius = 2000f,
                        ),
                    ),
            )
        }

        // The Float paddings are read as dp. For example, contentPadding 16 and bottomReserve 40
        // give 72dp top, 16dp sides and 32dp bottom. SpaceBetween pins the label to the top and
        // the hint block to the bottom, with the title group between them.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = contentPadding.dp,
                    top = (bottomReserve + contentPadding * 2).dp,
                    end = contentPadding.dp,
                    bottom = (contentPadding * 2).dp,
                ),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Spread the label out by putting a space after every letter
            val scaledLabel = data.chapterLabel.uppercase().toCharArray()
                .joinToString(separator = "") { "$it " }
                .trim()
            // The inserted spaces add to the 4sp letterSpacing. "Chapter 3" is shown as "C H A P T
            // E R   3", because the original space gets a space of its own.
            Text(
                text = scaledLabel,
                modifier = Modifier.padding(top = 20.dp),
                color = currentSecondaryColor,
                fontSize = 11.sp,
                fontWeight = FontWeight.Light,
                fontFamily = currentBodyFontFamily,
                letterSpacing = 4.sp,
                textAlign = TextAlign.Center,
            )

            // The title group is limited to 85% of the width, so long names wrap onto centered
            // lines of 40sp height.
            Column(
                modifier = Modifier.fillMaxWidth(0.85f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                NovelChapterArtDivider(
                    color = currentSecondaryColor,
                )

                Spacer(modifier = Modifier.height(36.dp))

                Text(
                    text = data.chapterName,
                    color = textColor,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold,
                    fontFamily = currentDisplayFontFamily,
                    lineHeight = 40.sp,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        shadow = Shadow(
                            color = Color.Black.copy(alpha = 0.12f),
                            offset = Offset(0f, 2f),
                            blurRadius = 4f,
                        ),
                    ),
                )

                Spacer(modifier = Modifier.height(36.dp))

                NovelChapterArtDivider(
                    color = currentSecondaryColor,
                )
            }

            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The dot's alpha is 0.35 of the secondary color's 0.42, which gives about 0.15.
                Box(
                    modifier = Modifier
                        .size(4.dp)
                        .background(
                            color = currentSecondaryColor.copy(alpha = 0.35f),
                            shape = CircleShape,
                        ),
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Modifier.alpha(0.8) multiplies the display color's 0.52 alpha, so the hint draws
                // at about 0.42 opacity.
                Text(
                    text = data.chapterHint,
                    modifier = Modifier.alpha(0.8f),
                    color = currentDisplayColor,
                    fontSize = 14.sp,
                    fontStyle = FontStyle.Italic,
                    fontFamily = currentBodyFontFamily,
                    textAlign = TextAlign.Center,
                )
            }
        }
    }
}

@Composable
fun NovelChapterArtDivider(color: Color, modifier: Modifier = Modifier) {
    // Here the divider fills 65% of its parent's width, which is the 85% title column.
    Canvas(
        modifier = modifier
            .fillMaxWidth(0.65f)
            .height(24.dp),
    ) {
        val centerY = size.height / 2f
        // The line covers only the middle 60% of the canvas width, leaving room on both sides.
        val startX = size.width * 0.2f
        val endX = size.width * 0.8f
        drawLine(
            color = color,
            start = Offset(startX, centerY),
            end = Offset(endX, centerY),
            strokeWidth = 1f,
        )
        // The square's size is in raw pixels, not dp, so the diamond looks smaller on dense
        // screens.
        val squareSize = 6f
        // rotate pivots on the canvas center by default. The square is centered on that point, so
        // it turns in place into a diamond sitting on the line's midpoint.
        rotate(45f) {
            drawRect(
                color = color,
                topLeft = Offset(size.width / 2f - squareSize / 2f, centerY - squareSize / 2f),
                size = Size(squareSize, squareSize),
            )
        }
    }
}
