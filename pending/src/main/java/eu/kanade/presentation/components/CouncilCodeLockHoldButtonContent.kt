/*
 * Shows a hold-to-disable button below a fixed 10dp gap in a column aligned to the top and start.
 * Because it extends AnimatedVisibilityScope, it can only be called inside AnimatedVisibility
 * content.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun AnimatedVisibilityScope.CouncilCodeLockHoldButtonContent(
    text: String,
    primaryColor: Color,
    secondaryColor: Color,
    onComplete: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The column is arranged from the top, so this spacer alone sets how far the button sits
        // below the column's top edge.
        Spacer(Modifier.height(10.dp))

        // The arguments are passed by position, so their order must match HoldToDisableButton's
        // parameter order.
        HoldToDisableButton(
            text,
            primaryColor,
            secondaryColor,
            onComplete
        )
    }
}
