/*
 * Renders a full-width row of two rounded, bordered buttons that control a download engine: a
 * wider toggle that pauses or resumes everything, and a narrower cancel button. The caller passes
 * the running flag and the item counts. From these the function works out the toggle's label, its
 * accent color and whether it can be tapped. Clicks go straight back through the three callbacks,
 * and the row keeps no state of its own.
 */
package eu.kanade.presentation.download

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun DownloadEngineActionsRow(
    isRunning: Boolean,
    pendingCount: Int,
    activeCount: Int,
    onPauseAll: () -> Unit,
    onResumeAll: () -> Unit,
    onCancel: () -> Unit,
) {
    val primaryLabel = if (isRunning) {
        stringResource(AYMR.strings.download_engine_pause_all)
    } else {
        stringResource(AYMR.strings.download_engine_resume_all)
    }

    val colorScheme = MaterialTheme.colorScheme
    val primaryColor = colorScheme.primary
    val secondaryColor = colorScheme.secondary
    val neutralColor = colorScheme.onSurfaceVariant.copy(alpha = 0.5f)

    // When the engine is stopped, exactly one of these flags is true. When it is running, both are
    // false, so the accent falls through to primary.
    val active = !isRunning && activeCount > 0
    val pending = !isRunning && activeCount == 0

    // Example: isRunning false with activeCount 2 picks secondary. isRunning false with
    // activeCount 0 picks the half-transparent neutral, even when pendingCount is positive.
    val accentColor = when {
        pending -> neutralColor
        active -> secondaryColor
        else -> primaryColor
    }

    val animatedPrimaryColor = accentColor
    // The cancel button uses this fixed color instead of a theme color.
    val animatedSecondaryColor = Color(0xFFEF4444)
    // The toggle's fill and border are the accent at 4% and 20% opacity, while its text uses the
    // accent at full strength.
    val animatedPrimaryBg = animatedPrimaryColor.copy(alpha = 0.04f)
    val animatedPrimaryBorder = animatedPrimaryColor.copy(alpha = 0.20f)

    // This is false only when the engine is stopped and both counts are zero.
    fun tappable(): Boolean = activeCount > 0 || pendingCount > 0 || isRunning

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.Top,
    ) {
        // After the 12 dp gap, weights 1.6 and 1.1 give this button about 59% of the row's width
        // and the cancel button about 41%.
        Surface(
            // Toggles between pausing and resuming depending on the current engine state
            onClick = { if (isRunning) onPauseAll() else onResumeAll() },
            modifier = Modifier
                .weight(1.6f)
                .height(52.dp),
            enabled = tappable(),
            shape = RoundedCornerShape(24.dp),
            color = animatedPrimaryBg,
            contentColor = animatedPrimaryColor,
            border = BorderStroke(1.dp, animatedPrimaryBorder),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = primaryLabel,
                    fontWeight = FontWeight.SemiBold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }

        // No enabled flag is passed here, so cancel stays clickable even while the toggle is
        // disabled.
        Surface(
            onClick = onCancel,
            modifier = Modifier
                .weight(1.1f)
                .height(52.dp),
            shape = RoundedCornerShape(24.dp),
            color = animatedSecondaryColor.copy(alpha = 0.04f),
            contentColor = animatedSecondaryColor,
            border = BorderStroke(1.dp, animatedSecondaryColor.copy(alpha = 0.20f)),
        ) {
            Box(contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(MR.strings.action_cancel),
                    color = animatedSecondaryColor,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
    }
}
