/*
 * A function object whose classId, fixed at construction, picks one branch. Each branch reads the
 * current value of a Compose State and applies it to the scope passed to invoke. Most branches
 * copy a numeric value into a GraphicsLayerScope property: alpha, scaleY or translationX. Two
 * branches return an IntOffset for a Density-receiving offset lambda. The rest draw through a
 * DrawScope or ContentDrawScope. Because state.value is read inside invoke rather than at
 * construction, each call sees the latest value. The caller must pass the scope type that the
 * chosen branch casts to, or the cast throws ClassCastException.
 */
package eu.kanade.presentation.more.onboarding

import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.home.components.drawNodeWithTrail
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The state must hold a Number for the numeric branches, a Color for branch 1 and an IntOffset for
 * branch 25.
 */
class GuidesStepExternalSyntheticLambda4(private val classId :Int, private val state :State<*>) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (classId) {
            0 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            1 -> {
                val color = state.value as Color
                // Skipping Unspecified means nothing is drawn while the colour is unset.
                if (color != Color.Unspecified) {
                    (p1 as DrawScope).drawRect(color = color)
                }
            }

            2 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            3 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            4 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            5 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            6 -> {
                (p1 as GraphicsLayerScope).translationX = (state.value as Number).toFloat()
            }

            7 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            8 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            9 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            10 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            11 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            12 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            13 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            14 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            15 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            16 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            17 -> {
                p1 as Density
                // The value is rounded to whole pixels for a horizontal-only offset, so 12.6
                // becomes IntOffset(13, 0). The Density receiver is only cast, never used.
                return IntOffset((state.value as Number).toFloat().roundToInt(), 0)
            }

            18 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            19 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            20 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            21 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            22 -> {
                (p1 as GraphicsLayerScope).scaleY = (state.value as Number).toFloat()
            }

            23 -> {
                // Branch 23 draws three nodes orbiting the content, each with a trail.
                val boltRadius = with(p1 as ContentDrawScope) { 3.5.dp.toPx() }
                val centreX = p1.size.width / 2f
                // centreX also sets the orbit radius below: a 48dp-wide box gives 24 - 11 = 13dp,
                // and any width under 46dp falls back to the 12dp floor.
                val centreY = p1.size.height / 2f
                // Orbit just outside the content, but never smaller than 12dp
                val orbitRadius = (centreX - with(p1) { 11.dp.toPx() }).coerceAtLeast(with(p1) { 12.dp.toPx() })
                val centre = Offset(centreX, centreY)
                val cyan = Color(4278248959)
                val magenta = Color(4278255564)
                val crimson = Color(4278255462)
                val boltGlowR = with(p1) { 3.dp.toPx() }
                // t is the animated angle in radians. The second and third nodes add fixed offsets
                // to it, and the third also moves at twice its rate, so it laps the other two.
                val t = (state.value as Number).toFloat()
                val hX = 1.0471976f + t
                val cX = (2.0943952f + (t * 2f))

                // Nodes behind the content (negative sine) are drawn first, the rest on top
                val sX = sin(t)
                val sH = sin(hX)
                val sC = sin(cX)
                if (sX < 0) drawNodeWithTrail(p1, centre, orbitRadius, boltRadius, t, 0.55f, cyan, false, boltGlowR)

                if (sH < 0) drawNodeWithTrail(p1, centre, orbitRadius, boltRadius, hX, -0.55f, magenta, false, boltGlowR)

                if (sC < 0) drawNodeWithTrail(p1, centre, orbitRadius, boltRadius, cX, 1.35f, crimson, true, boltGlowR)

                // Drawing the content between the two passes puts negative-sine nodes underneath
                // it. The two conditions for each node are complementary, so each node is drawn
                // exactly once per frame.
                p1.drawContent()
                if (sX >= 0) drawNodeWithTrail(p1, centre, orbitRadius, boltRadius, t, 0.55f, cyan, false, boltGlowR)

                if (sH >= 0) drawNodeWithTrail(p1, centre, orbitRadius, boltRadius, hX, -0.55f, magenta, false, boltGlowR)

                if (sC >= 0) drawNodeWithTrail(p1, centre, orbitRadius, boltRadius, cX, 1.35f, crimson, true, boltGlowR)
            }

            24 -> {
                (p1 as ContentDrawScope).drawContent()
                // Branch 24 sweeps a diagonal shine across the content. With progress p, x runs
                // from -width at p=0 through 0 at p=0.5 to +width at p=1. At p=0 the 0.4-width
                // band lies wholly left of the bounds, and at p=1 wholly right of them.
                val shineWidth = p1.size.width
                val h = p1.size.height
                val x = -shineWidth + (2f * shineWidth) * (state.value as Number).toFloat()
                // SrcAtop keeps the shine only where the content already drew pixels, so
                // transparent areas stay clear.
                p1.drawRect(
                    brush = Brush.linearGradient(
                        colors = listOf(
                            Color.Transparent,
                            Color(0xFFFFD700).copy(alpha = 0.5f),
                            Color.White.copy(alpha = 0.9f),
                            Color(0xFFFFD700).copy(alpha = 0.5f),
                            Color.Transparent,
                        ),
                        start = Offset(x, 0f),
                        end = Offset(x + shineWidth * 0.4f, h),
                    ),
                    blendMode = BlendMode.SrcAtop,
                )
            }

            25 -> {
                p1 as Density
                // The state already holds an IntOffset, which is returned as is.
                return state.value as IntOffset
            }

            26 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            27 -> {
                (p1 as ContentDrawScope).drawContent()
                val centre = Offset(p1.size.width / 2f, p1.size.height / 2f)
                // The ring radius is half the smaller side minus 2dp, so a 40dp square gives ringR
                // = 18dp.
                val ringR = p1.size.minDimension / 2f - with(p1) { 2.dp.toPx() }
                val gold = Color(4284344280)
                val amber = Color(4294955886)
                val energy = Color(4278915112)
                val t = (state.value as Number).toFloat()
                p1.drawCircle(
                    color = energy.copy(alpha = 0.18f),
                    radius = ringR + with(p1) { 1.5.dp.toPx() },
                    center = centre,
                    style = Stroke(width = with(p1) { 5.dp.toPx() }),
                )
                // Only this ring fades with t: its alpha is 0.30 at t=1 and it is invisible at
                // t=0.
                p1.drawCircle(
                    color = gold.copy(alpha = 0.30f * t),
                    radius = ringR,
                    center = centre,
                    style = Stroke(width = with(p1) { 2.4.dp.toPx() }),
                )
                p1.drawCircle(
                    color = amber.copy(alpha = 0.40f),
                    radius = ringR - with(p1) { 5.dp.toPx() },
                    center = centre,
                    style = Stroke(width = with(p1) { 1.dp.toPx() }),
                )
                // Twelve tick marks around the ring, every third one highlighted
                repeat(12) { index ->
                    val angle = Math.toRadians((index * 30f).toDouble())
                    // Each tick runs from 8dp to 2dp inside ringR. Ticks start on the positive x
                    // axis at 30-degree steps, and indices 0, 3, 6 and 9 get the brighter colour.
                    val inner = ringR - with(p1) { 8.dp.toPx() }
                    val outer = ringR - with(p1) { 2.dp.toPx() }
                    p1.drawLine(
                        color = if (index % 3 == 0) amber.copy(alpha = 0.42f) else gold.copy(alpha = 0.28f),
                        start = Offset(
                            centre.x + cos(angle).toFloat() * inner,
                            centre.y + sin(angle).toFloat() * inner,
                        ),
                        end = Offset(
                            centre.x + cos(angle).toFloat() * outer,
                            centre.y + sin(angle).toFloat() * outer,
                        ),
                        strokeWidth = with(p1) { 1.dp.toPx() },
                        cap = StrokeCap.Round,
                    )
                }
            }

            28 -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }

            else -> {
                (p1 as GraphicsLayerScope).alpha = (state.value as Number).toFloat()
            }
        }

        // Every branch except 17 and 25 reaches this line and returns Unit.
        return Unit
    }
}
