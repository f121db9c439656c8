/*
 * Draws a Lottie animation into a Compose DrawScope by driving a LottieDrawable's internals
 * directly. Each call first fits the rect-sized content into the canvas using a reused Matrix. If
 * the drawable holds a different composition than the one given, it tears down the drawable and
 * its animator and rebuilds them around the new composition, including a root pre-composition
 * layer, the frame range and the queued tasks. It then draws only when no dynamic properties are
 * set, syncing progress from the progress lambda and rendering either through a bitmap or straight
 * through the composition layer, under the drawable's draw lock when async updates are enabled.
 */
package com.elvaza.web

import android.graphics.Matrix
import android.graphics.Rect
import android.widget.ImageView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize
import com.airbnb.lottie.AsyncUpdates
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.RenderMode
import com.airbnb.lottie.compose.LottieDynamicProperties
import com.airbnb.lottie.model.animatable.AnimatableTransform
import com.airbnb.lottie.model.content.LBlendMode
import com.airbnb.lottie.model.layer.CompositionLayer
import com.airbnb.lottie.model.layer.Layer
import java.util.ArrayList
import java.util.Collections
import kotlin.math.roundToInt

/**
 * The matrix is the only scratch state kept between calls, and it is reset and rebuilt on every
 * draw; rect supplies the unscaled content size, and the drawable and its animator are mutated in
 * place on each call.
 */
internal class LottieDrawer(
    private val rect: Rect,
    private val matrix: Matrix,
    private val drawable: LottieDrawable,
    private val composition: LottieComposition?,
    private val progress: () -> Float,
    private val lottieDynamicProperties: MutableState<LottieDynamicProperties?>,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope): Unit = with(drawScope) {
        val canvas = drawScope.drawContext.canvas
        val canvasSize = IntSize(
            drawScope.size.width.roundToInt(),
            drawScope.size.height.roundToInt()
        )
        // Content size comes from rect, not from the composition bounds; for example, a 200x100
        // rect on a 400x400 canvas gives a Fit scale of 2, a scaled size of 400x200 and a centered
        // offset of (0, 100).
        val bounds = Size(rect.width().toFloat(), rect.height().toFloat())
        val scale = ContentScale.Fit.computeScaleFactor(bounds, drawScope.size)
        val scaledSize = IntSize(
            (bounds.width * scale.scaleX).toInt(),
            (bounds.height * scale.scaleY).toInt()
        )
        val offset = Alignment.Center.align(scaledSize, canvasSize, layoutDirection)
        // preTranslate followed by preScale yields translate times scale, so a content point is
        // scaled first and then shifted; with the numbers above, (200, 100) maps to (400, 300).
        matrix.reset()
        matrix.preTranslate(offset.x.toFloat(), offset.y.toFloat())
        matrix.preScale(scale.scaleX, scale.scaleY)

        val animationSpeed = drawable.animator
        drawable.renderMode = RenderMode.AUTOMATIC
        drawable.computeRenderMode()
        drawable.asyncUpdates = AsyncUpdates.AUTOMATIC
        val lazyCompositionTasks = drawable.lazyCompositionTasks
        run {
            // Only a change of composition reference triggers the rebuild below; on later frames
            // with the same composition, this whole block is skipped.
            if (drawable.composition != composition) {
                drawable.isDirty = true
                // A running animation is cancelled before teardown, and an invisible drawable also
                // has its pending visibility action cleared.
                if (animationSpeed.isRunning) {
                    animationSpeed.cancel()
                    if (!drawable.isVisible) {
                        drawable.onVisibleAction = LottieDrawable.OnVisibleAction.NONE
                    }
                }
                // Composition-bound state is cleared before the new composition is set;
                // lastDrawnProgress at -Float.MAX_VALUE differs from any real progress, so the
                // next progress counts as new.
                drawable.composition = null
                drawable.compositionLayer = null
                drawable.imageAssetManager = null
                drawable.lastDrawnProgress = -Float.MAX_VALUE
                animationSpeed.composition = null
                animationSpeed.minFrame = Int.MIN_VALUE.toFloat()
                animationSpeed.maxFrame = Int.MAX_VALUE.toFloat()
                drawable.invalidateSelf()
                drawable.composition = composition
                if (drawable.composition != null) {
                    // Root pre-composition layer spanning the composition bounds.
                    val layer = Layer(
                        Collections.emptyList(),
                        drawable.composition,
                        "__container",
                        -1,
                        Layer.LayerType.PRE_COMP,
                        -1,
                        null,
                        Collections.emptyList(),
                        AnimatableTransform(),  // transform
                        0,
                        0,
                        0,
                        0f,
                        0f,
                        drawable.composition!!.bounds.width().toFloat(),
                        drawable.composition!!.bounds.height().toFloat(),
                        null,
                        null,
                        Collections.emptyList(),
                        Layer.MatteType.NONE,
                        null,
                        false,
                        null,
                        null,
                        LBlendMode.NORMAL
                    )
                    drawable.compositionLayer =
                        CompositionLayer(drawable, layer, drawable.composition!!.layers, drawable.composition)
                    drawable.compositionLayer.clipToCompositionBounds = drawable.clipToCompositionBounds
                }
                val reapplyFrame = animationSpeed.composition == null
                animationSpeed.composition = composition
                if (reapplyFrame) {
                    // minFrame and maxFrame were just widened to the Int range, so max and min
                    // reduce to the composition's own range, e.g. frames 0 to 120 for startFrame 0
                    // and endFrame 120; composition must be non-null here.
                    animationSpeed.setMinAndMaxFrames(
                        Math.max(
                            animationSpeed.minFrame, composition!!.startFrame
                        ), Math.min(animationSpeed.maxFrame, composition.endFrame)
                    )
                } else {
                    animationSpeed.setMinAndMaxFrames(
                        composition!!.startFrame.toInt(), composition.endFrame.toInt()
                    )
                }
                // Reset the frame fields and re-apply the previous frame.
                val frame = animationSpeed.frame
                animationSpeed.frame = 0f
                animationSpeed.frameRaw = 0f
                animationSpeed.setFrame(frame.toInt())
                animationSpeed.notifyUpdate()
                drawable.setProgress(animationSpeed.animatedFraction)


                // Run the pending tasks from a copy, removing each one after it has run.
                val it: MutableIterator<LottieDrawable.LazyCompositionTask> = ArrayList(
                    lazyCompositionTasks
                ).iterator()
                // Tasks run from a copy, so a task that changes lazyCompositionTasks does not
                // disturb this iteration; null entries are skipped.
                while (it.hasNext()) {
                    val t = it.next()
                    t?.run()
                    it.remove()
                }
                lazyCompositionTasks.clear()
                composition.setPerformanceTrackingEnabled(drawable.isPerformanceTrackingEnabled)
                drawable.computeRenderMode()

                // Re-set the drawable on an ImageView host so it picks up the new composition.
                val callback = drawable.callback
                if (callback is ImageView) {
                    val view = callback as ImageView
                    view.setImageDrawable(null)
                    view.setImageDrawable(drawable)
                }
            }
        }
        // Drawing happens only while no dynamic properties are set; otherwise this call draws
        // nothing.
        if (lottieDynamicProperties.value == null) {
            // Clipping to composition bounds is forced on, and the drawable is invalidated only
            // when the setting actually changes.
            if (true != drawable.clipToCompositionBounds) {
                drawable.clipToCompositionBounds = true
                if (drawable.compositionLayer != null) {
                    drawable.compositionLayer.clipToCompositionBounds = true
                }
                drawable.invalidateSelf()
            }
            // Progress is read from the lambda on every draw, and bounds are set to the unscaled
            // rect size because the matrix does the fitting.
            drawable.setProgress(progress().toFloat())
            drawable.setBounds(0, 0, rect.width(), rect.height())

            val canvas = canvas.nativeCanvas
            val setProgressRunnable = drawable.updateProgressRunnable
            val executor = LottieDrawable.setProgressExecutor
            val setProgressDrawLock = drawable.setProgressDrawLock
            val compositionLayer = drawable.compositionLayer
            val composition = drawable.composition
            // Without both a composition layer and a composition, nothing is drawn and isDirty is
            // left unchanged.
            if (compositionLayer != null && composition != null) {
                // The draw lock is only used when async updates are enabled.
                val set = (drawable.asyncUpdates ?: AsyncUpdates.AUTOMATIC) == AsyncUpdates.ENABLED
                try {
                    if (set) {
                        setProgressDrawLock.acquire()
                        if (drawable.shouldSetProgressBeforeDrawing()) {
                            drawable.setProgress(animationSpeed.animatedValueAbsolute)
                        }
                    }

                    // The software path applies the matrix to the canvas around a bitmap draw; the
                    // other path hands the matrix to the layer directly.
                    if (drawable.useSoftwareRendering) {
                        canvas.save()
                        canvas.concat(matrix)
                        drawable.renderAndDrawAsBitmap(canvas, compositionLayer)
                        canvas.restore()
                    } else {
                        compositionLayer.draw(canvas, matrix, drawable.alpha)
                    }

                    drawable.isDirty = false
                } catch (ignored: InterruptedException) {
                    // Interrupted while waiting for the draw lock; this frame is skipped.
                } finally {
                    if (set) {
                        setProgressDrawLock.release()
                        // After the lock is released, a mismatch between the layer's progress and
                        // the animator's value schedules updateProgressRunnable on the shared
                        // executor.
                        if (compositionLayer.progress != animationSpeed.getAnimatedValueAbsolute()) {
                            executor.execute(setProgressRunnable)
                        }
                    }
                }
            }
        }
    }
}
