/*
 * Renders the home hub profile header (greeting, nickname with an optional title and verified
 * badge, streak counter and avatar) by placing each element on a design canvas that is scaled to
 * the space the enclosing BoxWithConstraints offers. The composable first works out per-axis scale
 * factors from the constraint size in pixels and the canvas size in dp, then collects a size entry
 * for every layout element. Each element then asks frameFor for its modifiers with identical
 * shared inputs, differing only in the element requested, and wraps its own content in them.
 * Elements are emitted in the order greeting, nickname, streak, avatar, so where frames overlap
 * the later ones draw on top; greeting and streak are skipped when hidden, while nickname and
 * avatar always appear.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.CameraAlt
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.home.components.AvatarFrameDecorations
import eu.kanade.tachiyomi.ui.home.components.avatarFrameEffect
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Callers pass already-resolved texts, styles and click handlers; this function only positions and
 * draws them. Here density is used just to turn maxWidth and maxHeight into pixels, and it is also
 * forwarded to frameFor.
 */
@Composable
internal fun BoxWithConstraintsScope.HomeHubProfileHeaderCanvasContent(
    density: Density,
    spec: HomeHeaderLayoutSpec,
    canvasHeightSourceId: Int,
    isGreetingVisible: Boolean,
    style: GreetingStyle,
    colors: AuroraColors,
    onGreetingClick: () -> Unit,
    isStreakVisible: Boolean,
    elementSizes: Map<HomeHeaderLayoutElement, HomeHeaderLayoutElementSize>?,
    maxHeightDp: Float,
    isRightAligned: Boolean,
    greeting: String,
    greetingTextStyle: TextStyle,
    onNicknameClick: () -> Unit,
    nicknameSource: String,
    nicknameText: String,
    isEndAligned: Boolean,
    showVerifiedBadge: Boolean,
    nicknameStyle: NicknameStyle,
    titleKey: String,
    streakCount: Int,
    streakStyle: HomeStreakCounterStyle,
    onStreakClick: () -> Unit,
    onAvatarClick: () -> Unit,
    avatarKey: String,
    avatarUrl: String,
) {
    // Both pixel sizes are floored at 1, so an empty constraint still yields a positive scale
    // instead of zero.
    val maxRenderWidthPx = with(density) { maxWidth.toPx() }.coerceAtLeast(1f)
    val maxRenderHeightPx = with(density) { maxHeight.toPx() }.coerceAtLeast(1f)
    val canvas = spec.canvas
    // Canvas dimensions are floored at 1 so the scale divisions below never divide by zero or by a
    // negative value.
    val canvasWidthDp = canvas.width.coerceAtLeast(1f)
    val canvasHeightDp = resolveHomeHeaderCanvasHeightDp(canvasHeightSourceId).coerceAtLeast(1f)
    // Scale is render pixels per canvas dp, computed per axis: a 720px-wide box over a 360-wide
    // canvas gives scaleX = 2.0, and scaleX and scaleY need not be equal.
    val scaleX = maxRenderWidthPx / canvasWidthDp
    val scaleY = maxRenderHeightPx / canvasHeightDp
    // Keyed on canvas, so the default spec is rebuilt only when the canvas changes, not on every
    // recomposition.
    val defaultCanvasSpec = remember(canvas) {
        HomeHeaderLayoutSpec.default(canvas)
    }
    // Has one entry for every element, hidden ones included; the raw nullable elementSizes map is
    // still passed to frameFor separately.
    val measuredElementSizes = HomeHeaderLayoutElement.entries.associateWith { element ->
        elementSizeFor(elementSizes, canvasHeightSourceId, element)
    }

    // Each frame is a pair of the positioned outer modifier and the modifier for its content.
    if (isGreetingVisible) {
        // Only the outer modifier is used here; the greeting text sits directly in it and the
        // content modifier is discarded.
        val greetingFrame = frameFor(
            maxHeightDp,
            this,
            spec,
            measuredElementSizes,
            canvasWidthDp,
            canvasHeightDp,
            isGreetingVisible,
            scaleX,
            scaleY,
            density,
            maxRenderHeightPx,
            elementSizes,
            canvasHeightSourceId,
            defaultCanvasSpec,
            HomeHeaderLayoutElement.Greeting,
        ).first
        // The click target is the whole greeting frame, not just the text, and BottomCenter keeps
        // a short greeting anchored to the frame's bottom edge.
        Box(
            modifier = greetingFrame.clickable(onClick = onGreetingClick),
            contentAlignment = Alignment.BottomCenter,
        ) {
            // style.alpha is a percentage clamped to 10..100, so 0 becomes 0.1 opacity and 150
            // becomes fully opaque; the greeting is never fully transparent. maxLines reuses
            // canvasHeightSourceId, and Compose's Text throws if that value is below 1.
            Text(
                text = greeting,
                modifier = Modifier.fillMaxWidth(),
                color = resolveNicknameColor(style.color, style.customColorHex, colors)
                    .copy(alpha = style.alpha.coerceIn(10, 100) / 100f),
                fontWeight = FontWeight.Medium,
                textAlign = if (isRightAligned) TextAlign.End else TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = canvasHeightSourceId,
                style = greetingTextStyle,
            )
        }
    }

    // Unlike greeting and streak, the nickname frame is placed unconditionally.
    val (nicknameFrame, nicknameContentFrame) = frameFor(
        maxHeightDp,
        this,
        spec,
        measuredElementSizes,
        canvasWidthDp,
        canvasHeightDp,
        isGreetingVisible,
        scaleX,
        scaleY,
        density,
        maxRenderHeightPx,
        elementSizes,
        canvasHeightSourceId,
        defaultCanvasSpec,
        HomeHeaderLayoutElement.Nickname,
    )
    Box(
        modifier = nicknameFrame,
        contentAlignment = Alignment.TopStart,
    ) {
        // The click target is the content modifier, so taps register only inside the content
        // region, not anywhere in the outer frame.
        Row(
            modifier = nicknameContentFrame.clickable(onClick = onNicknameClick),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The remembered value is nicknameSource; keying on nicknameText too means it is
            // recomputed whenever either input changes.
            val displayedNickname = remember(nicknameSource, nicknameText) { nicknameSource }
            // The fill flag is false only when the badge is shown with start alignment, so the
            // column then takes just the width it needs and the badge sits right after the name;
            // otherwise it fills the row so End alignment reaches the far edge.
            Column(
                modifier = Modifier.weight(1f, isEndAligned || !showVerifiedBadge),
                verticalArrangement = Arrangement.spacedBy(3.dp),
                horizontalAlignment = if (isEndAligned) Alignment.End else Alignment.Start,
            ) {
                // nicknameText is passed as the effect argument, not as the text that is shown.
                StyledNicknameText(
                    displayedNickname,
                    nicknameStyle,
                    effect = nicknameText,
                )
                // The literal key "none" means no title row at all.
                if (titleKey != "none") {
                    // Five known keys map to string resources; any other key is prettified, e.g.
                    // "title_night_owl" becomes "night owl" and then "Night owl". Only the first
                    // character is capitalised.
                    val titleLabel = when (titleKey) {
                        "title_finisher" -> stringResource(AYMR.strings.treasury_title_finisher_title)
                        "title_trinity_initiate" -> stringResource(AYMR.strings.treasury_title_trinity_initiate_title)
                        "title_deep_reader" -> stringResource(AYMR.strings.treasury_title_deep_reader_title)
                        "title_closer" -> stringResource(AYMR.strings.treasury_title_closer_title)
                        "title_rank_4" -> stringResource(AYMR.strings.treasury_title_rank_4_title)
                        else -> titleKey.removePrefix("title_").replace("_", " ")
                            .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
                    }
                    // Kept to one ellipsized line and aligned like the nickname column above it.
                    Text(
                        text = titleLabel,
                        color = colors.accent,
                        fontWeight = FontWeight.Black,
                        textAlign = if (isEndAligned) TextAlign.End else TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                    )
                }
            }
            // The badge is purely decorative (null contentDescription): a 20dp circle with 20%
            // accent fill, a 45% accent outline and a 12dp icon, preceded by a 6dp gap.
            if (showVerifiedBadge) {
                Spacer(modifier = Modifier.width(6.dp))
                Box(
                    modifier = Modifier
                        .size(20.dp)
                        .clip(CircleShape)
                        .background(colors.accent.copy(alpha = 0.2f))
                        .border(1.dp, colors.accent.copy(alpha = 0.45f), CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(
                        imageVector = Icons.Default.Verified,
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = colors.accent,
                    )
                }
            }
        }
    }

    // Same frame call as the others with only the element changed; the counter is centred in the
    // content frame and handles its own clicks.
    if (isStreakVisible) {
        val (streakFrame, streakContentFrame) = frameFor(
            maxHeightDp,
            this,
            spec,
            measuredElementSizes,
            canvasWidthDp,
            canvasHeightDp,
            isGreetingVisible,
            scaleX,
            scaleY,
            density,
            maxRenderHeightPx,
            elementSizes,
            canvasHeightSourceId,
            defaultCanvasSpec,
            HomeHeaderLayoutElement.Streak,
        )
        Box(
            modifier = streakFrame,
            contentAlignment = Alignment.TopStart,
        ) {
            Box(
                modifier = streakContentFrame,
                contentAlignment = Alignment.Center,
            ) {
                HomeStreakCounterContent(
                    count = streakCount,
                    style = streakStyle,
                    colors = colors,
                    onClick = onStreakClick,
                )
            }
        }
    }

    // The avatar is always placed and, being emitted last, draws above any overlapping element.
    val (avatarFrame, avatarContentFrame) = frameFor(
        maxHeightDp,
        this,
        spec,
        measuredElementSizes,
        canvasWidthDp,
        canvasHeightDp,
        isGreetingVisible,
        scaleX,
        scaleY,
        density,
        maxRenderHeightPx,
        elementSizes,
        canvasHeightSourceId,
        defaultCanvasSpec,
        HomeHeaderLayoutElement.Avatar,
    )
    Box(
        modifier = avatarFrame,
        contentAlignment = Alignment.TopStart,
    ) {
        Box(
            modifier = avatarContentFrame,
            contentAlignment = Alignment.Center,
        ) {
            // A fixed 48dp square independent of the frame's size; the enclosing content box
            // centres it.
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = onAvatarClick),
                contentAlignment = Alignment.Center,
            ) {
                // Padding comes before clip, so with an equipped frame the circular crop is inset
                // 3dp, leaving a ring for the decorations; with "none" the image fills the full
                // 48dp.
                val avatarModifier = Modifier
                    .fillMaxSize()
                    .then(if (avatarKey != "none") Modifier.padding(3.dp) else Modifier)
                    .clip(CircleShape)
                    .avatarFrameEffect(avatarKey)
                // With a URL, the image is cropped to fill the circle, and no camera hint is
                // shown.
                if (avatarUrl.isNotEmpty()) {
                    AsyncImage(
                        model = avatarUrl,
                        contentDescription = null,
                        modifier = avatarModifier,
                        alignment = Alignment.Center,
                        contentScale = ContentScale.Crop,
                    )
                } else {
                    // With an empty URL, a tinted placeholder icon takes the image's place and
                    // uses the same modifier chain, so it gets the same padding, clip and frame
                    // effect.
                    Icon(
                        imageVector = Icons.Default.AccountCircle,
                        contentDescription = null,
                        modifier = avatarModifier,
                        tint = colors.accent,
                    )
                }
                // Checks the same condition as the placeholder branch; the 16dp camera dot is
                // pinned to the bottom-end corner of the 48dp box.
                if (avatarUrl.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .size(16.dp)
                            .align(Alignment.BottomEnd)
                            .background(colors.accent, CircleShape),
                        contentAlignment = Alignment.Center,
                    ) {
                        Icon(
                            imageVector = Icons.Default.CameraAlt,
                            contentDescription = null,
                            modifier = Modifier.size(10.dp),
                            tint = colors.textOnAccent,
                        )
                    }
                }
                // Drawn last inside the box, so the frame decorations sit above the image or
                // placeholder and the camera dot.
                AvatarFrameDecorations(
                    equippedId = avatarKey,
                    accentColor = colors.accent,
                )
            }
        }
    }
}
