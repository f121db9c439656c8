/*
 * Paints an ambient backdrop into a DrawScope: three colour blobs, each placed by fixed fractions
 * plus a drift from the constructor, then a radial veil over them. All inputs are fixed at
 * construction, so a new drift or alpha needs a new instance.
 */
package eu.kanade.presentation.components

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import eu.kanade.presentation.theme.AuroraColors
import kotlin.math.abs
import kotlin.math.max

internal class AuroraAmbientCanvasDrawer(
    private val colors: AuroraColors,
    private val glowDriftX: Float,
    private val glowDriftY: Float,
    private val glowAlpha: Float,
    private val purpleDriftX: Float,
    private val purpleDriftY: Float,
    private val purpleAlpha: Float,
    private val accentDriftX: Float,
    private val accentDriftY: Float,
    private val accentAlpha: Float,
) : Function1<DrawScope, Unit> {
    // Three soft colour blobs, then a radial veil fading into the background colour.
    override fun invoke(scope: DrawScope) {
        val background = colors.background
        val isDark = colors.isDark
        // Light themes scale the glow and purple alphas to 45%, so glowAlpha 0.5 becomes 0.225.
        // The accent blob ignores this and always uses 72% of accentAlpha.
        val alphaScale = if (isDark) 1.0f else 0.45f
        drawAmbientBlob(
            scope, 0.22f, 0.14f, glowDriftX, glowDriftY, 0.5f, 1.35f, 0.8f,
            colors.glowEffect, glowAlpha * alphaScale,
        )
        drawAmbientBlob(
            scope, 0.84f, 0.22f, purpleDriftX, purpleDriftY, 0.44f, 1.15f, 0.72f,
            colors.gradientPurple, purpleAlpha * alphaScale,
        )
        drawAmbientBlob(
            scope, 0.48f, 0.72f, accentDriftX, accentDriftY, 0.52f, 1.45f, 0.9f,
            colors.accent, accentAlpha * 0.72f,
        )
        val gradientColors = listOf(
            Color.Transparent,
            background.copy(alpha = if (isDark) 0.2f else 0.12f),
            background.copy(alpha = if (isDark) 0.38f else 0.2f),
        )
        val center = Offset(scope.size.width * 0.5f, scope.size.height * 0.4f)
        val size = scope.size
        // Drawn after the blobs so the veil covers them. On a 1080x2400 canvas the centre is (540,
        // 960) and the radius is 0.92 × 2400 = 2208, fading from transparent to 38% (dark) or 20%
        // (light) background.
        scope.drawRect(
            brush = Brush.radialGradient(
                colors = gradientColors,
                center = center,
                radius = max(abs(size.width), abs(size.height)) * 0.92f,
            ),
        )
    }
}
