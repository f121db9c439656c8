/*
 * Draws the view into an offscreen bitmap, publishes it through snapshot, then animates animatable
 * to 1 on the scope and calls onDone once that animation ends; the drawn flag limits this to one
 * run.
 */
package eu.kanade.presentation.components

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ViewCaptureLambda(
    private val view: View,
    private val animatable: Animatable<Float, AnimationVector1D>,
    private val drawn: MutableState<Boolean>,
    private val snapshot: MutableState<Bitmap?>,
    private val onDone: () -> Unit,
    private val scope: CoroutineScope,
) : () -> Unit {
    override fun invoke() {
        if (drawn.value) return
        try {
            // A zero-sized view is raised to 1×1 because Bitmap.createBitmap rejects a width or
            // height that is not positive.
            val w = view.width.coerceAtLeast(1)
            val h = view.height.coerceAtLeast(1)
            val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bmp))
            snapshot.value = bmp
        } catch (e: Exception) {
            // capture is best-effort: the animation still runs and the
            // snapshot stays unset.
        }
        // This is set even when capture fails, so a later call returns early and repeats neither
        // the capture nor the animation.
        drawn.value = true
        scope.launch {
            animatable.animateTo(1f)
            onDone()
        }
    }
}
