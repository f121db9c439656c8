/*
 * Draws a library card as a stack of layers inside one width-filling BoxWithConstraints, and later
 * children paint over earlier ones. The stack runs from the cover image or custom cover content,
 * through the optional title and its dark fade, the footer gradient with top-right badge pills,
 * and a white glow with an accent sweep, to the progress track. On top sit either the circular
 * action button or the status jewel, then the optional corner slots. Whether the footer content is
 * ContinueAction picks the button or the jewel, the footer gradient shape and the title width.
 * colors.isDark picks the alpha set shared by the button and the jewel, and the overlay spec
 * resolved from the measured width sets button, icon and padding sizes.
 */
package eu.kanade.presentation.library.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import eu.kanade.presentation.components.buildAuroraCoverImageRequest
import eu.kanade.presentation.components.resolveAuroraCardOverlaySpec
import eu.kanade.presentation.entries.components.aurora.rememberAuroraPosterColorFilter
import eu.kanade.presentation.theme.AuroraColors

/**
 * Couches de la carte glow contour : cover, titre, voiles, barre de progrès,
 * bouton d'action (ou jewel de statut) et contenus d'angle.
 */
@Composable
private fun GlowContourLibraryCardCoreLayers(
    coverModel: Any,
    coverOverlaySpecOverrideDp: Int? = null,
    colors: AuroraColors,
    footerContent: GlowContourFooterContent,
    textSpec: GlowContourLibraryTextSpec,
    overlayText: String?,
    blendSpec: GlowContourUnifiedBlendSpec,
    progressRenderState: GlowContourProgressRenderState,
    cornerIndicatorState: GlowContourCornerIndicatorState,
    badges: List<LibraryBadgeDto> = emptyList(),
    onActionClick: () -> Unit,
    coverContent: (@Composable () -> Unit)? = null,
    topStartContent: (@Composable () -> Unit)? = null,
    topEndContent: (@Composable () -> Unit)? = null,
) {
    // The context is read during composition because the cover request built below needs it, and
    // the font family from the composition local is used only by the title text.
    val context = LocalContext.current
    val placeholderPainter = coverPlaceholderPainter(colors)
    val isDark = colors.isDark
    val fontFamily = LocalGlowContourLibraryCardFontFamily.current

    // matchParentSize layers do not add to this box's size. They fill whatever size the incoming
    // constraints and the aligned children give it, so the card's height comes from the caller and
    // the non-matching children.
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // The overlay spec depends on the measured maxWidth and an optional dp override, and it
        // supplies the footer paddings, the button size and the icon size used further down.
        val overlaySpec = resolveAuroraCardOverlaySpec(coverOverlaySpecOverrideDp, maxWidth)
        // Captured once here so the draw lambdas below can use the cyan for the highlighted
        // badges, the sweep and the progress fill.
        val progressCyan = colors.progressCyan

        Box(
            modifier = Modifier
                .matchParentSize()
                .drawWithCache {
                    onDrawWithContent { drawContent() }
                },
        ) {
            // A caller-supplied cover replaces the image load entirely, so no request is built in
            // that case.
            if (coverContent != null) {
                coverContent()
            } else {
                // The request is remembered per coverModel, so it is rebuilt only when the model
                // changes, not on every recomposition.
                val coverRequest = remember(coverModel) { buildAuroraCoverImageRequest(context, coverModel) }
                // The same placeholder painter serves both while loading and on error, so a failed
                // load looks like an unloaded cover.
                AsyncImage(
                    model = coverRequest,
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize(),
                    placeholder = placeholderPainter,
                    error = placeholderPainter,
                    colorFilter = rememberAuroraPosterColorFilter(),
                )
            }
        }

        // Spec de rendu du bouton d'action / jewel, selon le thème clair ou sombre.
        val actionButtonRenderSpec =
            if (isDark) {
                // In dark theme the alphas and glow are stronger (glow 0.58 at 18 dp against 0.40
                // at 14 dp in light theme). This one spec feeds both the action button and the
                // status jewel.
                GlowContourActionButtonRenderSpec(
                    containerTopAlpha = 0.22f,
                    containerBottomAlpha = 0.08f,
                    borderTopAlpha = 0.42f,
                    borderBottomAlpha = 0.14f,
                    glowAlpha = 0.58f,
                    glowElevation = 18.dp,
                )
            } else {
                GlowContourActionButtonRenderSpec(
                    containerTopAlpha = 0.15f,
                    containerBottomAlpha = 0.06f,
                    borderTopAlpha = 0.35f,
                    borderBottomAlpha = 0.12f,
                    glowAlpha = 0.40f,
                    glowElevation = 14.dp,
                )
            }
        // Only used to narrow the title. With the button taking the right 40 % of the width, a 0.5
        // title width leaves a 10 % gap between them, while without the button the title widens to
        // 0.55.
        val showActionButton = footerContent == GlowContourFooterContent.ContinueAction

        // The title layer needs both the spec flag and a non-null text, so a null overlayText
        // hides the title and its fade even when showTextOverlay is true.
        if (textSpec.showTextOverlay && overlayText != null) {
            // Voile bas sombre sous le titre pour garder le texte lisible sur la cover.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .drawWithCache {
                        onDrawWithContent { drawContent() }
                    },
            ) {
                // A 64 dp strip fading from transparent to 80 % black sits under the title. It is
                // declared before the text, so the text paints over it.
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth()
                        .height(64.dp)
                        .background(
                            Brush.verticalGradient(
                                0f to Color.Transparent,
                                1f to Color.Black.copy(alpha = 0.8f),
                            ),
                        ),
                )
                // maxLines falls back to 2 when titleMaxLines is zero or negative, so 0 gives 2
                // lines and 3 gives 3. Longer titles end in an ellipsis, and the black shadow adds
                // contrast on light covers.
                Text(
                    text = overlayText,
                    modifier = Modifier
                        .align(Alignment.BottomStart)
                        .fillMaxWidth(if (showActionButton) 0.5f else 0.55f)
                        .padding(start = 8.dp, bottom = 12.dp),
                    color = Color.White,
                    fontSize = 11.sp,
                    maxLines = textSpec.titleMaxLines.takeIf { it > 0 } ?: 2,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 14.sp,
                    fontWeight = FontWeight.Medium,
                    style = TextStyle(
                        fontFamily = fontFamily,
                        shadow = Shadow(
                            color = Color.Black,
                            blurRadius = 4f,
                        ),
                    ),
                )
            }
        }

        // This layer is composed after the title, so its footer gradient darkens over the title
        // too, and the badge pills are drawn above both.
        Box(
            modifier = Modifier
                .matchParentSize()
                .drawWithCache {
                    // drawWithCache builds the brush once per size. For ContinueAction the
                    // gradient runs diagonally from the bottom-left corner toward the button side,
                    // so on a 200 x 300 px card it goes from (0, 300) to (128, 96).
                    val footerOverlay = if (footerContent == GlowContourFooterContent.ContinueAction) {
                        Brush.linearGradient(
                            colors = listOf(
                                Color.Black.copy(alpha = 0.72f),
                                Color.Transparent,
                            ),
                            start = Offset(0f, size.height),
                            end = Offset(size.width * 0.64f, size.height * 0.32f),
                        )
                    } else {
                        // Without the action button the fade is vertical, staying transparent
                        // above 42 % of the height and reaching 80 % black at the bottom edge.
                        Brush.verticalGradient(
                            colors = listOf(
                                Color.Transparent,
                                Color.Black.copy(alpha = 0.80f),
                            ),
                            startY = size.height * 0.42f,
                        )
                    }

                    // The cover content is drawn first, then the full-size footer gradient, then
                    // the badges on top of it.
                    onDrawWithContent {
                        drawContent()
                        drawRect(brush = footerOverlay)
                        // Badges stack down the top-right corner, 9 dp from the top and right
                        // edges, with 3 dp between consecutive pills.
                        if (badges.isNotEmpty()) {
                            val edgeInset = 9.dp.toPx()
                            val verticalSpacing = 3.dp.toPx()
                            // The badge list is rebuilt on every draw pass. Only the first four
                            // badges are shown, each pill is capped at 100 dp wide, and a label of
                            // four characters or fewer that fits inside the dot becomes a round
                            // dot instead of a pill.
                            val chips =
                                badges
                                    .take(4)
                                    .map { badge ->
                                        Triple(
                                            badge.copy(maxWidthDp = 100),
                                            badge.label.length <= 4,
                                            android.graphics.Paint(
                                                android.graphics.Paint.ANTI_ALIAS_FLAG or
                                                    android.graphics.Paint.FAKE_BOLD_TEXT_FLAG,
                                            ).apply {
                                                // Labels are drawn at 10 sp in a fixed dark grey
                                                // with fake bold. The bold flag is both passed to
                                                // the constructor and set again here.
                                                textSize = 10.sp.toPx()
                                                isFakeBoldText = true
                                                color = android.graphics.Color.rgb(42, 38, 38)
                                            },
                                        )
                                    }
                            // rightY is the running top of the next pill. At density 1 the first
                            // pill starts at y = 9, and a 17 px pill moves the next one to 9 + 17
                            // + 3 = 29.
                            var rightY = edgeInset
                            chips.forEach { (badge, shortLabel, paint) ->
                                val desiredTextWidth = paint.measureText(badge.label)
                                // A badge becomes a round dot only when both checks pass: its
                                // label has at most four characters and it measures no wider than
                                // 16 dp. A four-letter label wider than 16 dp still gets a pill.
                                val circle = shortLabel && desiredTextWidth <= 16.dp.toPx()
                                val dot = if (circle) 16.dp.toPx() else 0f
                                // A pill is the text width plus 13 dp of padding, capped at the
                                // 100 dp set in the copy above. At density 1 a 60 px label gives
                                // 73 px, and a 120 px label would need 133 px but is cut to 100.
                                val pillWidth =
                                    if (circle) {
                                        dot
                                    } else {
                                        (desiredTextWidth + 13.dp.toPx())
                                            .coerceAtMost(badge.maxWidthDp.dp.toPx())
                                    }
                                // Dots are 16 dp square and pills are 17 dp high, so each pill
                                // pushes the next badge down by 1 dp more than a dot.
                                val pillHeight = if (circle) dot else 17.dp.toPx()
                                // Pills are right-aligned: their right edge always sits 9 dp from
                                // the card's right edge, and their left x moves with the width.
                                val pillX = size.width - edgeInset - pillWidth
                                val pillY = rightY
                                // Highlighted badges get a cyan-based gradient and the rest a
                                // light grey one, both at 96 % alpha and running diagonally across
                                // the pill's own bounds. A corner radius of half the 16 dp dot
                                // turns the dot into a full circle, while pills get 8 dp corners.
                                drawRoundRect(
                                    brush =
                                        Brush.linearGradient(
                                            colors =
                                                if (badge.isHighlighted) {
                                                    val saturationLevel = 0.15f
                                                    listOf(
                                                        Color.hsl(progressCyan.red * saturationLevel * 360f, 0.8f, 0.7f).copy(alpha = 0.96f),
                                                        progressCyan.copy(alpha = 0.96f),
                                                    )
                                                } else {
                                                    listOf(
                                                        Color(0xFFF7F5F5).copy(alpha = 0.96f),
                                                        Color(0xFFDEDADA).copy(alpha = 0.96f),
                                                    )
                                                },
                                            start = Offset(pillX, pillY),
                                            end = Offset(pillX + pillWidth, pillY + pillHeight),
                                        ),
                                    topLeft = Offset(pillX, pillY),
                                    size = Size(pillWidth, pillHeight),
                                    cornerRadius =
                                        CornerRadius(
                                            if (circle) dot / 2f else 8.dp.toPx(),
                                            if (circle) dot / 2f else 8.dp.toPx(),
                                        ),
                                )
                                // Text is drawn through the platform canvas with the Android
                                // Paint, which lets the measureText and ellipsize results match
                                // what is drawn.
                                drawIntoCanvas { composeCanvas ->
                                    if (circle) {
                                        // The baseline centres a line of textSize height in the
                                        // dot. Because ascent is negative, subtracting it moves
                                        // down, so a 16 px dot with 10 px text and ascent -9.3
                                        // puts the baseline at pillY + 3 + 9.3.
                                        val centerY = pillY + ((pillHeight - paint.textSize) / 2f) - paint.fontMetrics.ascent
                                        // The label is centred horizontally within the dot, with
                                        // no padding, since it already fits in 16 dp.
                                        val labelWidth = paint.measureText(badge.label)
                                        composeCanvas.nativeCanvas.drawText(
                                            badge.label,
                                            pillX + ((pillWidth - labelWidth) / 2f),
                                            centerY,
                                            paint,
                                        )
                                        // Leaves the lambda early so dots skip the pill
                                        // ellipsizing and left-padded text below.
                                        return@drawIntoCanvas
                                    }
                                    paint.isFakeBoldText = true
                                    paint.textSize = 10.sp.toPx()
                                    // The label is ellipsized at the end to the pill width minus
                                    // its 13 dp padding. Only labels that hit the 100 dp cap can
                                    // overflow, so only those lose characters.
                                    val clippedLabel =
                                        android.text.TextUtils.ellipsize(
                                            badge.label,
                                            paint,
                                            pillWidth - 13.dp.toPx(),
                                            android.text.TextUtils.TruncateAt.END,
                                        ).toString()
                                    // Same vertical centring as the dot, but based on the 17 dp
                                    // pill height.
                                    val baseline = pillY + (pillHeight - paint.textSize) / 2f - paint.fontMetrics.ascent
                                    // The text starts 6.5 dp from the pill's left edge, half of
                                    // the 13 dp added to the width, so the padding is even on both
                                    // sides.
                                    composeCanvas.nativeCanvas.drawText(
                                        clippedLabel,
                                        pillX + 6.5.dp.toPx(),
                                        baseline,
                                        paint,
                                    )
                                }
                                // Advances past this badge and its 3 dp gap. Nothing stops the
                                // stack at the card's bottom edge, so at most four badges are
                                // drawn.
                                rightY += verticalSpacing + pillHeight
                            }
                        }
                    }
                },
        )

        Box(
            modifier = Modifier
                .matchParentSize()
                .drawWithCache {
                    // A soft white glow centred at 24 % across and 18 % down, with a radius of
                    // 0.88 of the shorter side, brightens the upper-left of the cover.
                    val topGlow = Brush.radialGradient(
                        colors = listOf(
                            Color.White.copy(alpha = 0.18f),
                            Color.Transparent,
                        ),
                        center = Offset(x = size.width * 0.24f, y = size.height * 0.18f),
                        radius = size.minDimension * 0.88f,
                    )
                    // The diagonal sweep goes from transparent near the top-left to cyan and then
                    // accent tints toward the bottom-right corner.
                    val rightSweep = Brush.linearGradient(
                        colors = listOf(
                            Color.Transparent,
                            progressCyan.copy(alpha = 0.16f),
                            colors.accent.copy(alpha = 0.22f),
                        ),
                        start = Offset(size.width * 0.08f, 0f),
                        end = Offset(size.width, size.height),
                    )
                    // Drawing behind an empty box still paints over the earlier sibling layers.
                    // The 20 f corner radius is in pixels, not dp.
                    onDrawBehind {
                        drawRoundRect(brush = topGlow, cornerRadius = CornerRadius(20f, 20f))
                        drawRoundRect(brush = rightSweep, cornerRadius = CornerRadius(20f, 20f))
                    }
                },
        )

        val corner = cornerIndicatorState

        val progressState = progressRenderState
        // The track is drawn only when showTrack is set. The fill inside it also needs a non-null
        // fillFraction, so a track can show empty.
        if (progressState.showTrack) {
            // 50 percent corners give the 2.5 dp bar fully rounded ends.
            val trackShape = RoundedCornerShape(50)
            Box(
                modifier =
                    Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .height(2.5.dp),
            ) {
                // The track base is 15 % white in dark theme and 12 % black in light theme,
                // spanning the card's full bottom edge.
                Box(
                    modifier =
                        Modifier
                            .matchParentSize()
                            .clip(trackShape)
                            .background(if (isDark) Color.White.copy(alpha = 0.15f) else Color.Black.copy(alpha = 0.12f)),
                )
                // Remplissage cyan de la progression de lecture, seulement si une fraction est connue.
                progressState.fillFraction?.let { resolvedFill ->
                    Box(
                        modifier =
                            Modifier
                                .fillMaxWidth(resolvedFill)
                                .height(2.5.dp)
                                .then(
                                    if (progressState.showGlow) {
                                        // The shadow comes before the clip in the chain, so the
                                        // cyan glow can spread outside the thin bar instead of
                                        // being cut off.
                                        Modifier.shadow(
                                            elevation = 14.dp,
                                            shape = trackShape,
                                            ambientColor = progressCyan.copy(alpha = 0.56f),
                                            spotColor = progressCyan.copy(alpha = 0.56f),
                                        )
                                    } else {
                                        Modifier
                                    }
                                )
                                .clip(trackShape)
                                .background(
                                    brush =
                                        Brush.horizontalGradient(
                                            colors = listOf(
                                                progressCyan.copy(alpha = 0.72f),
                                                progressCyan.copy(alpha = 1f),
                                                progressCyan.copy(alpha = 0.82f),
                                            ),
                                        ),
                                ),
                    )
                }
            }
        }

        // Only ContinueAction shows the tappable button. Every other footer value puts the status
        // jewel in the same bottom-right corner.
        if (footerContent == GlowContourFooterContent.ContinueAction) {
            // The button sits in a box covering the right 40 % of the bottom edge, padded by the
            // width-dependent footer paddings from the overlay spec.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .fillMaxWidth(0.4f)
                    .padding(horizontal = overlaySpec.footerHorizontalPaddingDp.dp, vertical = overlaySpec.footerVerticalPaddingDp.dp),
            ) {
                val buttonShape = CircleShape
                // The button's size, shadow, clip, fill and border are all modifiers. The shadow
                // comes before the clip so the accent glow extends beyond the circle.
                IconButton(
                    onClick = { onActionClick() },
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(bottom = 1.dp)
                        .requiredSize(overlaySpec.buttonSizeDp.dp)
                        .shadow(
                            elevation = actionButtonRenderSpec.glowElevation,
                            shape = buttonShape,
                            ambientColor = colors.accent.copy(alpha = actionButtonRenderSpec.glowAlpha),
                            spotColor = colors.accent.copy(alpha = actionButtonRenderSpec.glowAlpha),
                        )
                        .clip(buttonShape)
                        .background(
                            if (isDark) {
                                // In dark theme the circle is filled with translucent white, and
                                // in light theme with the accent colour, using the top and bottom
                                // alphas from the render spec.
                                Brush.linearGradient(
                                    colors = listOf(
                                        Color.White.copy(alpha = actionButtonRenderSpec.containerTopAlpha),
                                        Color.White.copy(alpha = actionButtonRenderSpec.containerBottomAlpha),
                                    ),
                                )
                            } else {
                                Brush.linearGradient(
                                    colors = listOf(
                                        colors.accent.copy(alpha = actionButtonRenderSpec.containerTopAlpha),
                                        colors.accent.copy(alpha = actionButtonRenderSpec.containerBottomAlpha),
                                    ),
                                )
                            }
                        )
                        .border(
                            width = 1.dp,
                            brush = if (isDark) {
                                // The 1 dp border follows the same light or dark colour choice as
                                // the fill, with its own stronger alphas.
                                Brush.linearGradient(
                                    colors = listOf(
                                        Color.White.copy(alpha = actionButtonRenderSpec.borderTopAlpha),
                                        Color.White.copy(alpha = actionButtonRenderSpec.borderBottomAlpha),
                                    ),
                                )
                            } else {
                                Brush.linearGradient(
                                    colors = listOf(
                                        colors.accent.copy(alpha = actionButtonRenderSpec.borderTopAlpha),
                                        colors.accent.copy(alpha = actionButtonRenderSpec.borderBottomAlpha),
                                    ),
                                )
                            },
                            shape = buttonShape,
                        ),
                    colors = IconButtonDefaults.iconButtonColors(
                        containerColor = Color.Transparent,
                        contentColor = if (isDark) Color.White.copy(alpha = 0.98f) else colors.accent.copy(alpha = 0.98f),
                    ),
                ) {
                    // The glyph takes its size from the overlay spec, so it scales with the card
                    // width along with the button.
                    GlowFlameGlyph(
                        modifier = Modifier.size(overlaySpec.iconSizeDp.dp),
                    )
                }
            }
        } else {
            // Sans bouton d'action, le coin bas-droit affiche le jewel de statut.
            GlowContourStatusJewel(
                corner,
                actionButtonRenderSpec,
                overlaySpec,
                Modifier.align(Alignment.BottomEnd),
            )
        }
        // The top-start slot is a padded box, so content a caller puts there stacks on itself
        // rather than in a row.
        if (topStartContent != null) {
            Box(
                modifier =
                    Modifier
                        .align(Alignment.TopStart)
                        .padding(6.dp),
            ) {
                topStartContent()
            }
        }
        // The top-end slot is a right-aligned column with 4 dp spacing, so several indicators
        // passed in one lambda stack downward from the corner.
        if (topEndContent != null) {
            Column(
                modifier =
                    Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp),
                horizontalAlignment = Alignment.End,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                topEndContent()
            }
        }
    }
}
