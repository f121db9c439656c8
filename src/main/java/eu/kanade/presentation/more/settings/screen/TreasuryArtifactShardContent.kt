/*
 * Holds the arguments for one TreasuryArtifactShard in an object that implements a composable
 * lambda. Invoking it renders the shard with the values fixed at construction.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable

private class TreasuryArtifactShardContent(
    private val index: Int,
    private val preset: TreasuryPreset,
    private val level: Int,
    private val isActive: Boolean,
    private val isEnabled: Boolean,
    private val subtitle: String,
    private val isLocked: Boolean,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    /**
     * Each field reaches TreasuryArtifactShard by name, without being reordered or transformed.
     */
    @Composable
    override fun invoke() {
        TreasuryArtifactShard(
            index = index,
            preset = preset,
            level = level,
            isActive = isActive,
            isEnabled = isEnabled,
            subtitle = subtitle,
            isLocked = isLocked,
            onClick = onClick,
        )
    }
}
