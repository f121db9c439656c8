/*
 * Renders a Compose card that summarises one download-engine snapshot. It adds up the per-media
 * active and queued counts and turns them into one of four engine states, checked in a fixed
 * order. That state tints the header icon, shows or hides the indicator dot, and picks the label
 * and color of the state pill. Below the header, a stats row shows the totals, the session's
 * completed count and the free storage. The action row gets the engine's running flag, the same
 * totals and the three callbacks. The private pill composable just draws whatever label and color
 * it is given.
 */
package eu.kanade.presentation.download

import android.text.format.Formatter
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDownward
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.outlined.AccessTime
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.tadami.aurora.R
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.presentation.components.auroraMenuRimLightBrush
import eu.kanade.presentation.components.resolveAuroraTabContainerColor
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.data.download.engine.DownloadEngineSnapshot
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Download-engine card: a header with the engine state pill, a row of stats
 * (active, queued, done, free space) and the engine's action row.
 */
@Composable
fun DownloadEngineCard(
    snapshot: DownloadEngineSnapshot,
    onPauseAll: () -> Unit,
    onStartAll: () -> Unit,
    onCancelAll: () -> Unit,
    modifier: Modifier,
) {
    // Captured once here because the free-space cell needs a Context to turn the byte count into
    // readable text.
    val context = LocalContext.current
    val appTheme: AppTheme = Injekt.get<UiPreferences>().appTheme().collectAsState().value
    val colors = AuroraTheme.colors
    val cardShape = RoundedCornerShape(32.dp)

    // Each total adds the anime, manga and novel figures; for novels the queued side reads
    // novelPending, not a novelQueued field.
    val totalActive = snapshot.animeActive + snapshot.mangaActive + snapshot.novelActive
    val totalQueued = snapshot.animeQueued + snapshot.mangaQueued + snapshot.novelPending
    // Branches are checked top to bottom and the first match wins. For example, not running, 0
    // active, 3 queued and 2 failed gives WAITING, not STOPPED. Failures only show as STOPPED when
    // nothing is active or queued, and all-zero counts give IDLE.
    val state = when {
        // A running engine counts as ACTIVE even while every active count is still 0, so the dot
        // and tint can appear before any item starts.
        snapshot.isRunning() -> EngineState.ACTIVE
        totalActive > 0 -> EngineState.ACTIVE
        totalQueued > 0 -> EngineState.WAITING
        snapshot.animeFailed + snapshot.mangaFailed + snapshot.novelFailed > 0 -> EngineState.STOPPED
        else -> EngineState.IDLE
    }

    // Zero elevation leaves the one-dp rim-light border as the card's only edge; both the
    // container color and the border brush come from the Aurora theme colors.
    Card(
        modifier = modifier.fillMaxWidth(),
        shape = cardShape,
        colors = CardDefaults.cardColors(
            containerColor = resolveAuroraTabContainerColor(colors),
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = BorderStroke(1.dp, auroraMenuRimLightBrush(colors)),
    ) {
        // The 20dp spacing separates the header, stats and action rows. The action row takes
        // isRunning straight from the snapshot instead of the derived state, and it receives
        // onStartAll under the name onResumeAll.
        Column(
            modifier = Modifier
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(20.dp),
        ) {
            // ── Header row: icon box + title + state pill ────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Icon box
                Box(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(RoundedCornerShape(12.dp))
                        .border(BorderStroke(1.dp, Color.White.copy(alpha = 0.06f)), RoundedCornerShape(12.dp))
                        .background(
                            Brush.verticalGradient(
                                listOf(Color.White.copy(alpha = 0.03f), Color.White.copy(alpha = 0.01f)),
                            ),
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // The title string doubles as this icon's content description. Its tint
                    // changes only for ACTIVE; every other state uses the primary text color.
                    Icon(
                        imageVector = Icons.Outlined.Download,
                        contentDescription = stringResource(AYMR.strings.download_engine_title),
                        modifier = Modifier.size(20.dp),
                        tint = if (state == EngineState.ACTIVE) Color(0xFF10B981) else colors.textPrimary,
                    )
                    // Subtle indicator dot when active.
                    if (state == EngineState.ACTIVE) {
                        // Pinned to the bottom-end corner of the 44dp box, inset by 4dp. The
                        // border is drawn inside the 8dp circle on top of the fill, so the
                        // translucent 3dp ring covers the dot's outer edge and leaves a small
                        // solid centre.
                        Box(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .padding(end = 4.dp, bottom = 4.dp)
                                .size(8.dp)
                                .clip(CircleShape)
                                .background(Color(0xFF10B981))
                                .border(3.dp, Color(0xFF10B981).copy(alpha = 0.15f), CircleShape),
                        )
                    }
                }

                // Title
                Text(
                    modifier = Modifier.weight(1f),
                    text = stringResource(AYMR.strings.download_engine_title),
                    color = colors.textPrimary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.titleLarge.copy(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = (-0.02).sp,
                    ),
                )

                // State pill
                val stateLabel = when (state) {
                    // Neither mapping has an else branch, so both must cover every EngineState
                    // value; adding a state makes this code fail to compile until it gets both a
                    // label and a color here.
                    EngineState.ACTIVE -> stringResource(AYMR.strings.download_engine_active_state)
                    EngineState.IDLE -> stringResource(AYMR.strings.download_engine_idle)
                    EngineState.STOPPED -> stringResource(AYMR.strings.download_engine_stopped)
                    EngineState.WAITING -> stringResource(AYMR.strings.download_engine_waiting)
                }
                val stateColor = when (state) {
                    EngineState.ACTIVE -> Color(0xFF10B981)
                    EngineState.WAITING -> Color(0xFFF59E0B)
                    EngineState.STOPPED -> Color(0xFFEF4444)
                    // IDLE alone follows the theme's secondary text color; the other three states
                    // use fixed colors that match the icon tint used for ACTIVE.
                    EngineState.IDLE -> colors.textSecondary
                }
                // The pill builds its fill, border, dot and text from this single color at
                // different alphas, so the state sets the whole look of the pill.
                DownloadEngineStatePill(
                    text = stateLabel,
                    color = stateColor,
                )
            }

            // ── Stats row: active, queued, done, free space ──────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color.White.copy(alpha = 0.01f))
                    .border(1.dp, Color.White.copy(alpha = 0.05f), RoundedCornerShape(20.dp))
                    .padding(horizontal = 4.dp, vertical = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The first three columns have weight 1 and the free-space column has 1.3. After
                // the three fixed 1dp dividers take their width, the rest is split as 1/4.3 (about
                // 23%) per count column and 1.3/4.3 (about 30%) for storage, which leaves room for
                // the longer size text.
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The icons have no content description because the label text under each
                    // number already names the stat.
                    Icon(
                        imageVector = Icons.Filled.ArrowDownward,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.textPrimary,
                    )
                    Spacer(Modifier.height(4.dp))
                    // A monospace font keeps every digit the same width, so the number stays
                    // centred the same way as the count changes.
                    Text(
                        text = totalActive.toString(),
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium.copy(fontFamily = FontFamily.Monospace),
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = stringResource(AYMR.strings.download_engine_active),
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                    )
                }
                // The divider has a fixed width and no weight, so it is measured before the
                // weighted columns share out the remaining width.
                Box(
                    Modifier
                        .width(1.dp)
                        .height(28.dp)
                        .background(Color.White.copy(alpha = 0.05f)),
                )
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.AccessTime,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.textPrimary,
                    )
                    Spacer(Modifier.height(4.dp))
                    // Shows the same totalQueued that decides WAITING, so the number shown here
                    // always matches the state pill's reason.
                    Text(
                        text = totalQueued.toString(),
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium.copy(fontFamily = FontFamily.Monospace),
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = stringResource(AYMR.strings.download_engine_queued),
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                    )
                }
                Box(
                    Modifier
                        .width(1.dp)
                        .height(28.dp)
                        .background(Color.White.copy(alpha = 0.05f)),
                )
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = Icons.Outlined.CheckCircle,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.textPrimary,
                    )
                    Spacer(Modifier.height(4.dp))
                    // The completed count is read straight from the snapshot; unlike the active
                    // and queued figures, it is not added up per media type here.
                    Text(
                        text = snapshot.sessionCompleted.toString(),
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium.copy(fontFamily = FontFamily.Monospace),
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = stringResource(AYMR.strings.download_engine_done),
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                    )
                }
                Box(
                    Modifier
                        .width(1.dp)
                        .height(28.dp)
                        .background(Color.White.copy(alpha = 0.05f)),
                )
                Column(
                    modifier = Modifier.weight(1.3f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Icon(
                        imageVector = Icons.Filled.Storage,
                        contentDescription = null,
                        modifier = Modifier.size(18.dp),
                        tint = colors.textPrimary,
                    )
                    Spacer(Modifier.height(4.dp))
                    // A null freeSpaceBytes shows a dash placeholder. Otherwise,
                    // Formatter.formatFileSize turns the byte count into a short size string with
                    // a unit, formatted for the Context's locale.
                    Text(
                        text = snapshot.freeSpaceBytes?.let { bytes ->
                            Formatter.formatFileSize(context, bytes)
                        } ?: "—",
                        color = colors.textPrimary,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.titleMedium.copy(
                            fontSize = 15.sp,
                            fontFamily = FontFamily.Monospace,
                        ),
                    )
                    Spacer(Modifier.height(2.dp))
                    Text(
                        text = LocalContext.current.getString(R.string.download_engine_free_label, "")
                            .replace("\\", "\"").trim(),
                        color = colors.textSecondary,
                        style = MaterialTheme.typography.labelSmall.copy(fontSize = 10.sp),
                    )
                }
            }

            // ── Action row ───────────────────────────────────────────────────
            DownloadEngineActionsRow(
                isRunning = snapshot.isRunning(),
                pendingCount = totalQueued,
                activeCount = totalActive,
                onPauseAll = onPauseAll,
                onResumeAll = onStartAll,
                onCancel = onCancelAll,
            )
        }
    }
}

/**
 * A capsule-shaped label. The 99dp corner radius is larger than half the pill's height, so both
 * ends come out fully rounded.
 */
@Composable
private fun DownloadEngineStatePill(
    text: String,
    color: Color,
) {
    // Fill at 10% alpha and border at 25% alpha of the given color. contentColor carries the full
    // color down to the text inside.
    Surface(
        shape = RoundedCornerShape(99.dp),
        color = color.copy(alpha = 0.1f),
        contentColor = color,
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        border = BorderStroke(width = 0.75.dp, color = color.copy(alpha = 0.25f)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 6dp dot in the full color, placed before the label with 5dp between them.
            Box(
                modifier = Modifier
                    .size(6.dp)
                    .clip(CircleShape)
                    .background(color),
            )
            // No color is passed, so the text takes the Surface's contentColor, which is the state
            // color.
            Text(
                text = text,
                style = MaterialTheme.typography.labelSmall.copy(
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                ),
            )
        }
    }
}
