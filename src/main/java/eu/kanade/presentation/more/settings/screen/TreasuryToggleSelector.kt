/*
 * Renders a titled Treasury section with one card per preset, in list order and numbered from 1.
 * TreasuryToggleSelector decides per preset whether it is locked (its unlockableId is not in
 * unlocked) and whether it is active, picks the subtitle and the tap action, and passes them to
 * TreasuryArtifactShard. The shard draws the level ring, texts and status icon, hands the glow and
 * the accessibility description to SettingsTreasuryGlowLambda and SettingsTreasurySemanticsLambda,
 * and runs an endless pulse whose start is delayed by index.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.InfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * One Treasury section: its title and subtitle over a shard per preset. A preset whose unlockable is not in
 * [unlocked] stays locked and names the achievement that grants it ([unlockedBy]); tapping an unlocked one applies
 * it, or takes it off when it is the active one.
 */
@Composable
internal fun TreasuryToggleSelector(
    title: String,
    subtitle: String,
    presets: List<TreasuryPreset>,
    unlocked: Set<String>,
    unlockedBy: Map<String, String>,
    animated: Boolean,
) {
    Column(Modifier.padding(vertical = 8.dp)) {
        Text(title, modifier = Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.titleMedium)
        Text(
            subtitle,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
            style = MaterialTheme.typography.bodySmall,
        )
        // The index serves twice: level is index + 1, so the third preset shows 3, and in the
        // shard it delays the pulse by index × 150 ms.
        presets.forEachIndexed { index, preset ->
            val isLocked = preset.unlockableId !in unlocked
            val isActive = preset.isActive()
            // animated arrives in the shard as isEnabled and is only handed to the glow; whether
            // the card can be tapped depends on isLocked alone.
            TreasuryArtifactShard(
                index = index,
                preset = preset,
                level = index + 1,
                isActive = isActive,
                isEnabled = animated,
                subtitle = if (isLocked) {
                    // A locked subtitle falls back in order: the achievement title from
                    // unlockedBy, then the preset's riddle, then its plain description.
                    unlockedBy[preset.unlockableId] ?: preset.lockedRiddle ?: preset.description
                } else {
                    preset.description
                },
                isLocked = isLocked,
                onClick = if (isActive) preset.onDeactivate else preset.onApply,
            )
        }
    }
}

/**
 * A preset's card: its level in a ring of its accent colour, its title and [subtitle]; the active one glows
 * ([SettingsTreasuryGlowLambda], pulsing when [isEnabled]). A locked one can't be tapped.
 */
@Composable
internal fun TreasuryArtifactShard(
    index: Int,
    preset: TreasuryPreset,
    level: Int,
    isActive: Boolean,
    isEnabled: Boolean,
    subtitle: String,
    isLocked: Boolean,
    onClick: () -> Unit,
) {
    val colors = AuroraTheme.colors
    val shape = RoundedCornerShape(20.dp)
    // Each shard starts its pulse a little later than the one above it.
    @Suppress("UNCHECKED_CAST")
    val pulse = rememberInfiniteTransition(label = "treasury_shard").animateFloat(
        initialValue = 0.35f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(1600), RepeatMode.Reverse, StartOffset(index * 150)),
        label = "treasury_shard_pulse",
    ) as InfiniteTransition.TransitionAnimationState<Float, AnimationVector1D>
    // Labels are resolved here in composition, since the semantics block below runs outside it and
    // can't call stringResource.
    val activeLabel = stringResource(MR.strings.selected)
    val applyLabel = stringResource(MR.strings.action_apply)
    // Order matters: clip before background and drawBehind keeps the fill and glow inside the
    // rounded shape, and clickable before the last padding makes the whole card, padding included,
    // the touch target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 4.dp)
            .clip(shape)
            .background(colors.surface)
            .drawBehind { if (isActive) SettingsTreasuryGlowLambda(isEnabled, preset, pulse)(this) }
            .semantics(mergeDescendants = true) {
                // mergeDescendants makes the card one accessibility node; it receives the resolved
                // labels, the subtitle, and the lock state negated.
                SettingsTreasurySemanticsLambda(preset, isActive, activeLabel, !isLocked, applyLabel, subtitle)(this)
            }
            .clickable(enabled = !isLocked, onClick = onClick)
            .padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Locked cards draw ring and number in the secondary text colour instead of the preset's
        // accent.
        val ringColor = if (isLocked) colors.textSecondary else preset.accentColor
        Box(
            Modifier.size(40.dp).drawBehind {
                // Radius is half the 40 dp box less 2 dp, so 18 dp; the 2 dp stroke is centred on
                // it, spanning 17 to 19 dp, and stays inside the box.
                drawCircle(ringColor, radius = size.minDimension / 2f - 2.dp.toPx(), style = Stroke(2.dp.toPx()))
            },
            contentAlignment = Alignment.Center,
        ) {
            Text(level.toString(), style = MaterialTheme.typography.labelLarge, color = ringColor)
        }
        // weight(1f) gives the texts all width left between the ring and the trailing icon.
        Column(Modifier.weight(1f).padding(horizontal = 12.dp)) {
            Text(preset.title, style = MaterialTheme.typography.titleSmall)
            Text(subtitle, style = MaterialTheme.typography.bodySmall, color = colors.textSecondary)
        }
        when {
            // Lock wins over check; an unlocked card that is not active shows no trailing icon.
            isLocked -> Icon(Icons.Filled.Lock, contentDescription = null, tint = colors.textSecondary)
            isActive -> Icon(Icons.Filled.Check, contentDescription = null, tint = preset.accentColor)
        }
    }
}
