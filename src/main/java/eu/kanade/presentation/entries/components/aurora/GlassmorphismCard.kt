package eu.kanade.presentation.entries.components.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraTheme

/**
 * A rounded, translucent card of the Aurora entry screens: outer padding, then the content's inner padding.
 * The fill lies on its own layer under the content, blurred by [blurRadius]; the rim is an accent border
 * [borderWidth] wide at [borderOpacity].
 */
@Composable
fun GlassmorphismCard(
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    verticalPadding: Dp = 0.dp,
    horizontalPadding: Dp = 0.dp,
    innerPadding: Dp = 16.dp,
    backgroundColor: Color = AuroraTheme.colors.accent.copy(alpha = 0.08f),
    shadowElevation: Dp = 0.dp,
    blurRadius: Dp = 0.dp,
    borderWidth: Dp = 0.dp,
    borderOpacity: Float = 0f,
    content: @Composable ColumnScope.() -> Unit,
) {
    Box(
        modifier = modifier
            .padding(horizontal = horizontalPadding, vertical = verticalPadding)
            .shadow(shadowElevation, RoundedCornerShape(cornerRadius))
            .clip(RoundedCornerShape(cornerRadius))
            .border(borderWidth, AuroraTheme.colors.accent.copy(alpha = borderOpacity), RoundedCornerShape(cornerRadius)),
        propagateMinConstraints = true,
    ) {
        Box(Modifier.matchParentSize().blur(blurRadius).background(backgroundColor))
        Column(Modifier.padding(innerPadding), content = content)
    }
}
