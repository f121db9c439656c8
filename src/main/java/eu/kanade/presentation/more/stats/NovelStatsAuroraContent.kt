/*
 * Renders a novel statistics screen in the Aurora theme as a scrolling column of three cards: a
 * four-tile overview, a titles card and a trackers card. NovelStatsAuroraContent reads the
 * SuccessNovel state and formats durations and scores into display strings. It passes those
 * strings to OverviewCardsSection and StatsSectionCard, and both of those wrap their layout in
 * DoubleBezelCard. DoubleBezelCard picks one of three card looks from the theme's dark and e-ink
 * flags. ConcentricProgressRings is a standalone widget that springs two arcs up from zero to
 * given fractions after it first enters composition.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircle
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.LocalLibrary
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.components.auroraMenuRimLightBrush
import eu.kanade.presentation.more.resolveAuroraMoreCardContainerColor
import eu.kanade.presentation.more.stats.components.StatsAuroraStatItem
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.resolveAuroraBorderColor
import eu.kanade.presentation.util.toDurationString
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import java.util.Locale
import kotlin.time.Duration.Companion.milliseconds

/**
 * Runs inside with(novel), so overview, titles and trackers come straight from the SuccessNovel
 * state. The function's value is whatever the Box call returns.
 */
@Composable
internal fun NovelStatsAuroraContent(
    novel: StatsScreenState.SuccessNovel,
    contentPadding: PaddingValues,
) = with(novel) {
    val colors = AuroraTheme.colors
    val context = LocalContext.current
    // Keyed on the raw total, so the duration string is rebuilt only when the millisecond count
    // changes. The Long is read as milliseconds, and "N/A" is passed as the second argument of
    // toDurationString.
    val readDuration = remember(overview.totalReadDuration) {
        overview.totalReadDuration.milliseconds.toDurationString(context, "N/A")
    }

    val layoutDirection = LocalLayoutDirection.current
    // Start and end are resolved against the current layout direction, so right-to-left layouts
    // keep the caller's sides. Only the top gets an extra 16dp. The value is recomputed whenever
    // either key changes.
    val auroraContentPadding = remember(contentPadding, layoutDirection) {
        PaddingValues(
            start = contentPadding.calculateStartPadding(layoutDirection),
            top = contentPadding.calculateTopPadding() + 16.dp,
            end = contentPadding.calculateEndPadding(layoutDirection),
            bottom = contentPadding.calculateBottomPadding(),
        )
    }

    Box(modifier = Modifier.fillMaxSize(1f)) {
        // The 16dp horizontal modifier padding is added on top of the start and end values in
        // auroraContentPadding, so cards sit at least 16dp from the edges.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize(1f)
                .padding(horizontal = 16.dp),
            contentPadding = auroraContentPadding,
        ) {
            item {
                // The overview mean score is shown only when it is positive and not NaN. For
                // example, 3.456 becomes "3.46 ★", while 0.0 or NaN becomes "N/A". Locale.ENGLISH
                // always gives a dot as the decimal separator, whatever the device locale.
                OverviewCardsSection(
                    libraryNovelCount = overview.libraryNovelCount,
                    readDuration = readDuration,
                    completedChapterCount = overview.completedChapterCount,
                    meanScore = if (overview.meanScore > 0.0 && !overview.meanScore.isNaN()) String.format(Locale.ENGLISH, "%.2f ★", overview.meanScore) else "N/A",
                )
            }
            item {
                // The spacer sits inside the same lazy item as the card, so the gap scrolls with
                // it and only exists when the card does.
                Spacer(modifier = Modifier.height(24.dp))
                StatsSectionCard(
                    title = stringResource(AYMR.strings.aurora_titles),
                    type = NovelStatsCardType.TITLES,
                    items = listOf(
                        StatsAuroraStatItem(Icons.Filled.Sync, stringResource(AYMR.strings.aurora_in_global_update), titles.globalUpdateItemCount.toString()),
                        StatsAuroraStatItem(Icons.Filled.PlayCircle, stringResource(AYMR.strings.aurora_started), titles.startedNovelCount.toString()),
                        StatsAuroraStatItem(Icons.Outlined.LocalLibrary, stringResource(AYMR.strings.aurora_local), titles.localNovelCount.toString()),
                    ),
                )
            }
            item {
                Spacer(modifier = Modifier.height(16.dp))
                val trackedTitleCount = trackers.trackedTitleCount
                val meanScore = trackers.meanScore
                // Unlike the overview score, this one is gated on the tracked title count rather
                // than on the score itself. With three tracked titles and a mean of 0.0 it shows
                // "0.00 ★", and with zero tracked titles it shows "N/A". The remember keys are
                // both inputs, so the text is rebuilt when either changes.
                val meanScoreText = remember(trackedTitleCount, meanScore) {
                    if (trackedTitleCount > 0 && !meanScore.isNaN()) String.format(Locale.ENGLISH, "%.2f ★", meanScore) else "N/A"
                }
                StatsSectionCard(
                    title = stringResource(AYMR.strings.aurora_trackers),
                    type = NovelStatsCardType.TRACKERS,
                    items = listOf(
                        StatsAuroraStatItem(Icons.Outlined.CollectionsBookmark, stringResource(AYMR.strings.aurora_tracked_titles), trackedTitleCount.toString()),
                        StatsAuroraStatItem(Icons.Filled.Star, stringResource(AYMR.strings.aurora_mean_score), meanScoreText),
                        StatsAuroraStatItem(Icons.Filled.Sync, stringResource(AYMR.strings.aurora_trackers_used), trackers.trackerCount.toString()),
                    ),
                )
            }
        }
    }
}

/**
 * Lays out four label/value tiles in a FlowRow limited to two per row. Each tile has weight 1f, so
 * a row's two tiles split the width evenly, giving a 2×2 grid in this order: read duration,
 * library novels, mean score, read chapters. All values arrive already formatted as strings except
 * the two counts, which are converted here.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun OverviewCardsSection(
    libraryNovelCount: Int,
    readDuration: String,
    completedChapterCount: Int,
    meanScore: String,
) {
    val colors = AuroraTheme.colors
    // A translucent white tint on dark themes and a translucent black tint on light themes set
    // each tile slightly apart from the card behind it.
    val tileColor = if (colors.isDark) {
        Color.White.copy(alpha = 0.08f)
    } else {
        Color.Black.copy(alpha = 0.05f)
    }
    DoubleBezelCard(
        modifier = Modifier.fillMaxWidth(1f),
        content = {
            val tiles = listOf(
                stringResource(AYMR.strings.aurora_read_duration) to readDuration,
                stringResource(AYMR.strings.aurora_library_novels) to libraryNovelCount.toString(),
                stringResource(AYMR.strings.aurora_mean_score) to meanScore,
                stringResource(AYMR.strings.aurora_read_chapters) to completedChapterCount.toString(),
            )
            FlowRow(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                maxItemsInEachRow = 2,
            ) {
                tiles.forEach { (label, value) ->
                    Column(
                        modifier = Modifier
                            .weight(1f)
                            .background(tileColor, shape = RoundedCornerShape(22.dp))
                            .padding(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                    ) {
                        // Kotlin's uppercase() is locale-invariant, so the label's casing does not
                        // depend on the device language.
                        Text(
                            text = label.uppercase(),
                            style = MaterialTheme.typography.labelSmall,
                            color = colors.textSecondary.copy(alpha = 0.60f),
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Black,
                            letterSpacing = 1.2.sp,
                        )
                        Text(
                            text = value,
                            style = MaterialTheme.typography.titleLarge,
                            color = colors.textPrimary,
                            fontWeight = FontWeight.Black,
                            fontSize = 18.sp,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Wraps content in a 24dp rounded card and adds 18dp inner padding. The look is chosen from two
 * flags. Light without e-ink gets layered gradient fills and a gradient border. Dark without e-ink
 * gets the resolved container colour with the rim-light border brush. Any e-ink theme, dark or
 * light, falls to the last branch with a solid border colour.
 */
@Composable
internal fun DoubleBezelCard(
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val colors = AuroraTheme.colors
    val shape = RoundedCornerShape(24.dp)
    val isDark = colors.isDark
    val isEInk = colors.isEInk
    val finalModifier = if (!isDark && !isEInk) {
        modifier
            .drawBehind {
                val inset = 3.dp.toPx()
                val innerTopOffset = 4.dp.toPx()
                val innerRadius = androidx.compose.ui.geometry.CornerRadius(22.dp.toPx())
                // The first layer is inset 3dp on every side with a 12dp corner radius. It uses
                // the same white gradient as the background.
                drawRoundRect(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.78f),
                            Color.White.copy(alpha = 0.68f),
                            Color.White.copy(alpha = 0.60f),
                        ),
                    ),
                    topLeft = androidx.compose.ui.geometry.Offset(inset, inset),
                    size = androidx.compose.ui.geometry.Size(
                        width = size.width - (inset * 2),
                        height = size.height - (inset * 2),
                    ),
                    cornerRadius = androidx.compose.ui.geometry.CornerRadius(12.dp.toPx()),
                )
                // The second layer is inset 15dp (3 plus 12) on the left and right, starts 4dp
                // from the top and ends 5dp (3 plus 2) from the bottom. On a card 300dp wide and
                // 120dp tall it is 270dp by 111dp with 22dp corners.
                drawRoundRect(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.26f),
                            Color.Black.copy(alpha = 0.04f),
                            Color.Black.copy(alpha = 0.08f),
                        ),
                    ),
                    topLeft = androidx.compose.ui.geometry.Offset(inset + 12.dp.toPx(), innerTopOffset),
                    size = androidx.compose.ui.geometry.Size(
                        width = size.width - ((inset + 12.dp.toPx()) * 2),
                        height = size.height - innerTopOffset - inset - 2.dp.toPx(),
                    ),
                    cornerRadius = innerRadius,
                )
            }
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.78f),
                        Color.White.copy(alpha = 0.68f),
                        Color.White.copy(alpha = 0.60f),
                    ),
                ),
                shape = shape,
            )
            .border(
                width = 1.dp,
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.White.copy(alpha = 0.75f),
                        Color.White.copy(alpha = 0.28f),
                        Color.White.copy(alpha = 0.12f),
                    ),
                ),
                shape = shape,
            )
    } else if (isDark && !isEInk) {
        modifier
            .background(resolveAuroraMoreCardContainerColor(colors), shape = shape)
            .border(
                width = 1.dp,
                brush = auroraMenuRimLightBrush(colors),
                shape = shape,
            )
    } else {
        modifier
            .background(resolveAuroraMoreCardContainerColor(colors), shape = shape)
            .border(
                width = 1.dp,
                color = colors.resolveAuroraBorderColor(isEInk),
                shape = shape,
            )
    }
    // Padding is applied after the background and border, so the decoration covers the full card
    // and the content sits 18dp inside the border.
    Column(
        modifier = finalModifier.padding(18.dp),
        verticalArrangement = Arrangement.Top,
        content = content,
    )
}

/**
 * Draws a titled card with a centred FlowRow of icon/value/label columns, at most three per row.
 * Each column is at least 122dp wide plus 8dp end padding, so on narrow widths fewer fit and the
 * row wraps. When extraItems is non-empty, compact label/value rows are appended below the grid.
 * Both callers here use the empty default.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun StatsSectionCard(
    title: String,
    type: NovelStatsCardType,
    items: List<StatsAuroraStatItem>,
    extraItems: List<StatsAuroraStatItem> = emptyList(),
) {
    val colors = AuroraTheme.colors
    DoubleBezelCard(
        modifier = Modifier.fillMaxWidth(1f),
        content = {
            Row(
                modifier = Modifier.fillMaxWidth(1f),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The title takes weight 1f, which fills the row's width ahead of any other row
                // children.
                Text(
                    text = title,
                    style = MaterialTheme.typography.labelLarge,
                    color = colors.textSecondary,
                    modifier = Modifier.weight(1f),
                )
            }
            Spacer(modifier = Modifier.height(10.dp))

            FlowRow(
                modifier = Modifier
                    .fillMaxWidth(1f)
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(10.dp, Alignment.CenterHorizontally),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                maxItemsInEachRow = 3,
            ) {
                // Items keep their list order. With three items they fill one row when the width
                // allows, or wrap into rows of fewer when it does not.
                items.forEach { item ->
                    Column(
                        modifier = Modifier
                            .defaultMinSize(minWidth = 122.dp)
                            .widthIn(min = 122.dp)
                            .padding(end = 8.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            imageVector = item.icon,
                            contentDescription = item.label,
                            modifier = Modifier.size(24.dp),
                            tint = colors.textSecondary,
                        )
                        Spacer(modifier = Modifier.height(10.dp))
                        Text(
                            text = item.value,
                            style = MaterialTheme.typography.titleLarge,
                            color = colors.textPrimary,
                            fontWeight = FontWeight.Black,
                            fontSize = 16.sp,
                        )
                        Text(
                            text = item.label,
                            style = MaterialTheme.typography.labelSmall,
                            color = colors.textSecondary,
                            fontSize = 9.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 11.sp,
                            textAlign = TextAlign.Center,
                        )
                    }
                }
            }

            if (extraItems.isNotEmpty()) {
                Spacer(modifier = Modifier.height(12.dp))
                // Each extra row pushes its value to the end because the label takes the remaining
                // width with weight 1f.
                extraItems.forEach { item ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(vertical = 4.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Icon(
                            imageVector = item.icon,
                            contentDescription = null,
                            modifier = Modifier.size(16.dp),
                            tint = colors.textSecondary,
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Text(
                            text = item.label,
                            color = colors.textSecondary,
                            fontSize = 12.sp,
                            modifier = Modifier.weight(1f),
                        )
                        Text(
                            text = item.value,
                            color = colors.textPrimary,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
            }
        },
    )
}

/**
 * Animates two concentric arcs. The outer arc uses trackColor for watchedProgress, and the inner
 * arc uses progressColor for downloadProgress. Both are read as fractions of a full turn.
 */
@Composable
internal fun ConcentricProgressRings(
    watchedProgress: Float,
    downloadProgress: Float,
    trackColor: Color,
    progressColor: Color,
    label: String,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors
    // Starts false, so the first frame targets 0f. When the LaunchedEffect flips it to true, both
    // arcs spring up from empty. It never returns to false, so later progress changes animate from
    // the current value rather than from zero.
    var animationStarted by remember { mutableStateOf(false) }
    // A damping ratio of 0.8 is below 1, so the spring can briefly overshoot its target. The low
    // stiffness of 100 makes the motion slow.
    val watchedAnim by animateFloatAsState(
        targetValue = if (animationStarted) watchedProgress else 0f,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 100f,
        ),
        label = "watched_progress",
    )
    val downloadAnim by animateFloatAsState(
        targetValue = if (animationStarted) downloadProgress else 0f,
        animationSpec = spring(
            dampingRatio = 0.8f,
            stiffness = 100f,
        ),
        label = "download_progress",
    )

    // Keyed on both progress values. A relaunch only sets the flag to true again, which has no
    // effect once it is already set.
    LaunchedEffect(watchedProgress, downloadProgress) {
        animationStarted = true
    }

    // Padding is applied before size, so the drawing area is exactly 88dp square and the 12dp end
    // gap lies outside it. The box takes 100dp of width in total.
    Box(
        modifier = modifier
            .padding(end = 12.dp)
            .size(88.dp),
        contentAlignment = Alignment.Center,
    ) {
        Canvas(modifier = Modifier.fillMaxSize(1f)) {
            val strokeWidth = 6.dp.toPx()
            val padding = 8.dp.toPx()
            val outerArcSize = size.width - (padding * 2)
            // In an 88dp canvas the outer arc is 72dp across at an 8dp offset. The inner arc is
            // 60dp across at a 14dp offset (8 plus 6), so both are centred (14 + 60 + 14 = 88).
            // With 6dp strokes, the outer ring's inner edge and the inner ring's outer edge both
            // fall at a 33dp radius, so the rings touch.
            val innerArcSize = outerArcSize - 12.dp.toPx()

            drawArc(
                color = trackColor,
                startAngle = -90f,
                sweepAngle = 360f * watchedAnim.coerceIn(0f, 1f),
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round),
                size = Size(outerArcSize, outerArcSize),
                topLeft = Offset(padding, padding),
            )

            drawArc(
                color = progressColor,
                startAngle = -90f,
                sweepAngle = 360f * downloadAnim.coerceIn(0f, 1f),
                useCenter = false,
                style = Stroke(width = strokeWidth, cap = StrokeCap.Round, pathEffect = null),
                size = Size(innerArcSize, innerArcSize),
                topLeft = Offset(padding + 6.dp.toPx(), padding + 6.dp.toPx()),
            )
        }

        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Center,
        ) {
            Text(
                text = "${(watchedAnim * 100).toInt()}%",
                color = colors.textPrimary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
            )
            // The caller's label is lowercased and kept to a single line, with an ellipsis when it
            // overflows.
            Text(
                text = label.lowercase(),
                color = colors.textSecondary,
                fontSize = 9.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}
