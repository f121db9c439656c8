/*
 * Renders the home hub's profile header by handing a layout spec and display flags to
 * HomeHeaderLayoutCanvas in display-only mode, both as a fixed-height settings preview and as the
 * live pinned header. HomeHubPinnedHeader wraps HomeHubProfileHeaderCanvas in a Layout driven by
 * HomeHubPinnedHeaderMeasurePolicy, which reports the measured height and collapses the header by
 * the scroll offset. HomeHubProfileHeaderCanvas scales the spec's greeting width to the real
 * screen width, measures the greeting text at that width, and sizes the canvas for one to four
 * lines.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.compose.stringResource

import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.theme.AuroraTheme

import kotlinx.collections.immutable.ImmutableList

import tachiyomi.i18n.aniyomi.AYMR

import kotlin.math.roundToInt

/**
 * Shows the header layout at the one-line canvas height inside a rounded gradient card, using a
 * localized sample greeting and a fixed sample streak so the spec can be judged without real
 * profile data.
 */
@Composable
internal fun HomeHeaderLayoutLivePreview(
    modifier: Modifier,
    spec: HomeHeaderLayoutSpec,
    showGreeting: Boolean,
    showStreak: Boolean,
    streakStyle: HomeStreakCounterStyle,
    showAvatar: Boolean,
    compact: Boolean,
) {
    val colors = AuroraTheme.colors
    val resolver = androidx.compose.ui.platform.LocalContext.current.resources
    val greetingMessage = stringResource(AYMR.strings.aurora_home_welcome_nickname)
    // The converted greeting is remembered, so it is rebuilt only when the message string or the
    // resources change.
    val demoGreeting = remember(greetingMessage, resolver) { greetingMessage.renderHomeHeaderLanguage(resolver) }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(resolveHomeHeaderCanvasHeightDp(1))
            .clip(RoundedCornerShape(18.dp))
            .background(
                Brush.linearGradient(
                    colors = listOf(colors.auroraSurface, colors.auroraBackground),
                ),
            ),
    ) {
        // Because enabled is false and every callback is a no-op, the preview cannot select or
        // drag elements and never reports its measured size.
        HomeHeaderLayoutCanvas(
            spec = spec,
            greetingText = demoGreeting,
            streakValue = "12",
            showGreeting = showGreeting,
            showStreak = showStreak,
            streakStyle = streakStyle,
            showAvatar = showAvatar,
            compact = compact,
            enabled = false,
            onSelect = {},
            onDragDelta = { _, _ -> },
            onDragEnd = {},
            onCanvasMeasured = {},
        )
    }
}

/**
 * Shifts the header content down by headerOffsetPx, while the measure policy reports the child's
 * full height through onHeightMeasured and shrinks the laid-out height by the same offset.
 */
@Composable
fun HomeHubPinnedHeader(
    headerOffsetPx: Float,
    onHeightMeasured: (Int) -> Unit,
    greetingRes: StringResource,
    greetingText: String?,
    nickname: String,
    subtitle: String,
    title: String,
    streakValue: String,
    nicknameStyle: NicknameStyle,
    greetingStyle: GreetingStyle,
    showGreeting: Boolean,
    showNickname: Boolean,
    gradientHeight: Int,
    showStreak: Boolean,
    streakStyle: HomeStreakCounterStyle,
    showAvatar: Boolean,
    compactMode: Boolean,
    layoutSpec: HomeHeaderLayoutSpec,
    demoGreetings: ImmutableList<String>,
    greetingLineCount: Int,
    onLayoutSpecChanged: (HomeHeaderLayoutSpec) -> Unit,
    onGreetingClick: () -> Unit,
    onStreakClick: () -> Unit,
    onAvatarClick: () -> Unit,
    onSettingsClick: () -> Unit
) {
    // Keyed on the callback and the offset, so each change of headerOffsetPx yields a new policy
    // instance and the Layout measures again with the new offset.
    val pinnedHeaderMeasurePolicy = remember(onHeightMeasured, headerOffsetPx) {
        HomeHubPinnedHeaderMeasurePolicy(
            onHeightMeasured = onHeightMeasured,
            headerOffsetPx = headerOffsetPx,
        )
    }

    // A null or blank greetingText falls back to the greetingRes string before the text reaches
    // the canvas.
    Layout(
        content = {
            HomeHubProfileHeaderCanvas(
                modifier = Modifier.offset { IntOffset(x = 0, y = headerOffsetPx.roundToInt()) },
                spec = layoutSpec,
                title = title,
                subtitle = subtitle,
                nickname = nickname,
                greetingText = greetingText
                    ?.takeIf { value -> value.isNotBlank() }
                    ?: stringResource(greetingRes),
                streakLabel = streakValue,
                streakValue = streakValue,
                nicknameStyle = nicknameStyle,
                greetingStyle = greetingStyle,
                showGreeting = showGreeting,
                showNickname = showNickname,
                gradientHeight = gradientHeight,
                showStreak = showStreak,
                streakStyle = streakStyle,
                showAvatar = showAvatar,
                compactMode = compactMode,
                onAvatarClick = onAvatarClick,
                onStreakClick = onStreakClick,
                onProfileClick = onGreetingClick,
                onSettingsClick = onSettingsClick,
            )
        },
        modifier = Modifier.fillMaxWidth(),
        measurePolicy = pinnedHeaderMeasurePolicy,
    )
}

/**
 * Sizes a container for the header canvas from how many lines the greeting needs at the current
 * screen width, then draws the canvas inside it with editing turned off.
 */
@Composable
fun HomeHubProfileHeaderCanvas(
    modifier: Modifier,
    spec: HomeHeaderLayoutSpec,
    title: String,
    subtitle: String,
    nickname: String,
    greetingText: String,
    streakLabel: String,
    streakValue: String,
    nicknameStyle: NicknameStyle,
    greetingStyle: GreetingStyle,
    showGreeting: Boolean,
    showNickname: Boolean,
    gradientHeight: Int,
    showStreak: Boolean,
    streakStyle: HomeStreakCounterStyle,
    showAvatar: Boolean,
    compactMode: Boolean,
    onAvatarClick: () -> Unit,
    onStreakClick: () -> Unit,
    onProfileClick: () -> Unit,
    onSettingsClick: () -> Unit,
) {
    val colors = AuroraTheme.colors
    val density = LocalDensity.current
    val greetingTextStyle = AuroraTheme.typography.titleMedium.copy(
        color = colors.textPrimary,
        fontWeight = FontWeight.Medium,
    )
    val textMeasurer = rememberTextMeasurer()
    // Holds one pixel size per HomeHeaderLayoutElement entry and is recomputed only when the spec
    // changes; because every entry is a key, the getValue lookup below cannot miss.
    val pixelSizes = remember(spec) {
        HomeHeaderLayoutElement.entries.associateWith { element -> spec.pixelSizeFor(element) }
    }

    BoxWithConstraints(
        modifier = modifier.fillMaxWidth(),
    ) {
        val widthPx = with(density) { maxWidth.toPx() }.coerceAtLeast(1f)
        // Ratio of the real width to the spec's design width, with both floored at 1 so the scale
        // is never zero or infinite; for example, 1080 px over a spec width of 360 gives 3, so a
        // greeting 200 wide targets 600 px.
        val scale = widthPx / spec.canvas.width.coerceAtLeast(1f)
        val targetGreetingWidthPx = (pixelSizes.getValue(HomeHeaderLayoutElement.Greeting).width * scale)
            .toInt()
            .coerceAtLeast(1)
        // The text is measured again only when the greeting text, the style or the target width
        // change.
        val greetingLayout = remember(
            greetingText,
            greetingTextStyle,
            targetGreetingWidthPx,
        ) {
            // Capping the text at four lines with an ellipsis makes a longer greeting set
            // hasVisualOverflow instead of growing past four lines.
            textMeasurer.measure(
                text = AnnotatedString(greetingText),
                style = greetingTextStyle,
                overflow = TextOverflow.Ellipsis,
                maxLines = 4,
                constraints = Constraints(maxWidth = targetGreetingWidthPx),
            )
        }
        // The canvas grows with the number of lines the greeting needs, up to four.
        val greetingPreviewLineCount = if (showGreeting) {
            // Overflow means the text did not fit in four lines, so the full four-line height is
            // used.
            if (greetingLayout.hasVisualOverflow) {
                4
            } else {
                // The count is floored at one so an empty greeting still keeps the one-line
                // height.
                greetingLayout.lineCount.coerceAtLeast(1)
            }
        } else {
            // A hidden greeting still reserves the one-line height.
            1
        }.coerceIn(1, 4)
        // For example, a greeting that wraps to two lines at 600 px gives a count of 2 and the
        // two-line canvas height.
        val targetContainerHeightDp = resolveHomeHeaderCanvasHeightDp(greetingPreviewLineCount)

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .height(targetContainerHeightDp),
        ) {
            // This uses the same display-only setup as the preview, with no selection, no dragging
            // and no size reporting.
            HomeHeaderLayoutCanvas(
                spec = spec,
                greetingText = greetingText,
                streakValue = streakValue,
                showGreeting = showGreeting,
                showStreak = showStreak,
                streakStyle = streakStyle,
                showAvatar = showAvatar,
                compact = compactMode,
                enabled = false,
                onSelect = {},
                onDragDelta = { _, _ -> },
                onDragEnd = {},
                onCanvasMeasured = {},
            )
        }
    }
}
