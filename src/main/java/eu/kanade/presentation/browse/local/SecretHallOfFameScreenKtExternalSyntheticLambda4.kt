/*
 * Draws one frame of orbit rings and electrons around the sphere. Ring radii come from the specs'
 * radius factors after near-duplicates are merged, and every electron circles at 18 degrees per
 * second from its own base angle. Electrons whose launchIndex is below visibleCount are skipped,
 * except the single transitioning one during Emerge, which is drawn larger and follows a bowed
 * curve from its orbit point into the center as progress runs from 0 to 1.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke

internal class SecretHallOfFameScreenKtExternalSyntheticLambda4(
    private val list: List<SecretHallOrbitalSpec>,
    private val elapsedMillis: Long,
    private val palette: SecretHallPalette,
    private val phase: SecretHallNamePhase,
    private val emergingIndex: Int,
    private val visibleCount: Int,
    private val progress: Float,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val eclipseGlowColor = this.palette.eclipseGlowColor
        // With no specs, neither rings nor electrons are drawn.
        if (this.list.isEmpty()) return
        val size = drawScope.size
        val center = secretHallSphereCenter(size)
        val radius = secretHallSphereRadius(size)
        // Rings and orbits scale from 1.18 × sphere radius; for example, radius 100 with factor
        // 0.9 puts the orbit at 106.2 px.
        val glowRadiusBase = radius * 1.18f
        val radiusFactors = mutableListOf<Float>()
        for (element in list) {
            radiusFactors.add(element.radiusFactor)
        }
        val sortedFactors = radiusFactors.sorted()
        // Orbits closer than 0.03 to the previous ring share one ring
        val ringFactors = mutableListOf<Float>()
        for (factor in sortedFactors) {
            // Each factor is compared with the last ring kept, not the previous raw factor, so
            // 0.50, 0.52 and 0.54 keep 0.50 and 0.54.
            if (!ringFactors.isEmpty() && kotlin.math.abs(ringFactors.last() - factor) < 0.03f) continue
            ringFactors.add(factor)
        }
        val timeSeconds = elapsedMillis.toFloat() / 1000f
        for (ring in ringFactors.withIndex()) {
            drawScope.drawCircle(
                color = eclipseGlowColor.copy(alpha = (0.12f - ring.index * 0.01f).coerceAtLeast(0.05f)),
                radius = ring.value * glowRadiusBase,
                center = center,
                style = Stroke(width = radius * 0.01f),
            )
        }
        for (orbitalSpec in this.list) {
            val currentPhase = this.phase
            val activeIndex = this.emergingIndex
            val visibleIndex = this.visibleCount
            val phaseState = this.phase
            // This is true only in Emerge, for the spec whose launchIndex equals both
            // emergingIndex and max(visibleCount − 1, 0); for example, visibleCount 3 with
            // emergingIndex 2 selects launchIndex 2.
            val isTransitioningElectron = currentPhase == SecretHallNamePhase.Emerge && orbitalSpec.launchIndex == activeIndex && orbitalSpec.launchIndex == kotlin.math.max(visibleIndex - 1, 0) && phaseState != SecretHallNamePhase.BetweenNames
            // With visibleCount 0, every electron passes this check and is drawn.
            if (orbitalSpec.launchIndex < this.visibleCount && !isTransitioningElectron) continue

            // All electrons share one rotation, so after 5 s each sits 90 degrees past its base
            // angle.
            val rotationDeg = timeSeconds * 18f
            val orbitR = glowRadiusBase * orbitalSpec.radiusFactor
            // The constant 0.017453292 is π/180, which converts degrees to radians.
            val angleRad = ((rotationDeg + orbitalSpec.baseAngleDegrees) * 0.017453292f).toDouble()
            val orbitX = center.x + (kotlin.math.cos(angleRad).toFloat() * orbitR)
            val orbitY = center.y + (kotlin.math.sin(angleRad).toFloat() * orbitR)

            var pos = Offset(orbitX, orbitY)
            // Progress is clamped, eased by smoothstep up to 0.88 over its first 76%, then rises
            // linearly to 1; for example, progress 0.38 gives t 0.5, smoothstep 0.5 and an eased
            // value of 0.44.
            val easedProgress = when {
                !isTransitioningElectron -> 1f
                phaseState == SecretHallNamePhase.Emerge -> {
                    val progGuard = this.progress.coerceIn(0f, 1f)
                    var alpha: Float
                    if (progGuard < 0.76f) {
                        val t = progGuard / 0.76f
                        val smoothed = t * t * (3f - 2f * t)
                        alpha = smoothed * 0.88f
                    } else {
                        val t = (progGuard - 0.76f) / 0.24f
                        alpha = 0.88f + t * 0.12f
                    }
                    alpha
                }
                phaseState == SecretHallNamePhase.Hold -> 1f
                else -> 1f
            }

            if (isTransitioningElectron) {
                if (phaseState == SecretHallNamePhase.Emerge) {
                    val progGuard = easedProgress.coerceIn(0f, 1f)
                    val toSphere = center - pos
                    val dist = kotlin.math.sqrt(toSphere.x * toSphere.x + toSphere.y * toSphere.y)
                    // This avoids dividing by a near-zero distance when the orbit point already
                    // lies on the center.
                    if (dist <= 1e-3f) {
                        pos = center
                    } else {
                        // Quadratic Bezier into the center, bowed sideways along the normal
                        val normal = Offset(-toSphere.y / dist, toSphere.x / dist)
                        // The control point sits 52% of the way in and is pushed along the normal
                        // by (0.55 + p)(1 − p) × 10% of the distance, so the bow vanishes at p =
                        // 1; for example, p = 0.5 gives 0.0525 × dist.
                        val control = lerpOffset(pos, center, 0.52f) + normal * ((0.55f + progGuard) * ((1f - progGuard) * (dist * 0.10f)))
                        // Interpolating along both legs and then between the two results evaluates
                        // the quadratic curve at p.
                        val leg1 = lerpOffset(pos, control, progGuard)
                        val leg2 = lerpOffset(control, center, progGuard)
                        pos = lerpOffset(leg1, leg2, progGuard)
                    }
                } else if (phaseState == SecretHallNamePhase.Hold) {
                    pos = center
                }
            }

            // The transitioning electron is drawn at 2.6% of the sphere radius with alpha 0.82,
            // and all others at 1.7% with alpha 0.62.
            val electronRadius = radius * if (isTransitioningElectron) 0.026f else 0.017f
            val alpha = if (isTransitioningElectron) 0.82f else 0.62f
            if (!isTransitioningElectron || phaseState != SecretHallNamePhase.Hold) {
                // A radial glow 3.4 times the electron radius fades to transparent beneath the
                // solid core drawn next.
                drawScope.drawCircle(
                    brush = Brush.radialGradient(
                        colors = listOf(eclipseGlowColor.copy(alpha = alpha), Color.Transparent),
                        center = pos,
                        radius = electronRadius * 3.4f,
                    ),
                    radius = electronRadius * 3.4f,
                    center = pos,
                )
                drawScope.drawCircle(
                    color = eclipseGlowColor.copy(alpha = alpha),
                    radius = electronRadius,
                    center = pos,
                )
            }
        }
    }
}
