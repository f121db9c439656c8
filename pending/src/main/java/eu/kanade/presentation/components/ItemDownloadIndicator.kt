/*
 * Provides shared sizing modifiers for a download indicator icon and its arrow, plus a helper that
 * adds click, long-click, ripple and haptic handling to a caller's modifier. The helper chains
 * onto the modifier it receives, so earlier modifiers stay in place. Preferences are resolved from
 * the injection registry on first access.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ripple
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import eu.kanade.domain.base.BasePreferences
import uy.kohesive.injekt.injectLazy

/**
 * Size comes before padding, so the outer box is 26dp and the content inside is 22dp.
 */
private val IndicatorModifier = Modifier.size(26.dp).padding(2.dp)

private val ArrowModifier = Modifier.size(19.dp)

/**
 * The ripple is unbounded with a 20dp radius, so it can spread past small bounds. Only a short
 * click triggers haptic feedback, after its callback runs. When enabled is false, neither click
 * fires.
 */
fun commonClickable(
    modifier: Modifier,
    enabled: Boolean,
    haptic: PlatformHapticFeedback,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) = modifier.combinedClickable(
    indication = ripple(
        bounded = false,
        radius = 20.dp,
    ),
    interactionSource = null,
    role = Role.Button,
    onClick = {
        onClick()
        haptic.performHapticFeedback(HapticFeedbackType.LongPress)
    },
    onLongClick = onLongClick,
    enabled = enabled,
)

private val preferences: BasePreferences by injectLazy()
