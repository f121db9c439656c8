/*
 * Describes one unlockable preset: its id and text, its accent color, and callbacks to query,
 * apply and deactivate it.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.ui.graphics.Color

internal data class TreasuryPreset(
    val unlockableId: String,
    val title: String,
    val description: String,
    val lockedRiddle: String? = null,
    val accentColor: Color,
    val isActive: () -> Boolean,
    val onApply: () -> Unit,
    val onDeactivate: () -> Unit,
)
