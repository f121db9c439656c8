/*
 * Backs two callbacks that differ by variant. Variant 0 draws snapshot-list particles into a
 * DrawScope. Any other variant turns a frame time into elapsed seconds stored in a MutableState.
 * The holder and Long slots change meaning with the variant.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.components

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope

public class TerminalGlitchDialogKtExternalSyntheticLambda11(
    private val holder: Any?,
    private val colorOrStartTime: Long,
    private val variant: Int,
) : Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        obj: Any?,
    ): Any? {
        when (variant) {
            0 -> {
                val particles = holder as SnapshotStateList<*>
                val scope = obj as DrawScope
                for (item in particles) {
                    // Positions are scaled from an 800x120 grid to the canvas, while size stays in
                    // pixels. For example, x=400 on a canvas 300 wide lands at 150. Each
                    // particle's own alpha sets its opacity.
                    val p = item as RefuseParticle
                    // Particle coordinates are laid out on an 800x120 grid
                    scope.drawRect(
                        color = Color(colorOrStartTime.toULong()).copy(alpha = p.alpha),
                        topLeft = Offset(
                            (p.x / 800f) * scope.size.width,
                            (p.y / 120f) * scope.size.height,
                        ),
                        size = Size(p.size, p.size),
                    )
                }
            }
            else -> {
                // Seconds elapsed since the start frame time
                val elapsed = holder as MutableState<Float>
                // obj must be a frame time in nanoseconds; 1.5e9 ns after the start gives 1.5
                // seconds.
                elapsed.value = ((obj as Long) - colorOrStartTime) / 1e9f
            }
        }
        return Unit
    }
}
