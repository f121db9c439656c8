package eu.kanade.tachiyomi.ui.reader

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import androidx.compose.runtime.MutableState
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Draws the given view into a bitmap, clears both flags and then runs [followUp]
 * in the activity's lifecycle scope.
 */
class MeltdownSnapshotAction(
    private val view: View,
    private val activity: ReaderActivity,
    private val snapshot: MutableState<Bitmap?>,
    private val primaryFlag: MutableState<Boolean>,
    private val secondaryFlag: MutableState<Boolean>,
    private val followUp: suspend CoroutineScope.() -> Unit,
) : () -> Unit {
    override fun invoke() {
        try {
            // An unmeasured view has width or height 0, which createBitmap rejects, so each side
            // is at least 1.
            val width = view.width.coerceAtLeast(1)
            val height = view.height.coerceAtLeast(1)
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            snapshot.value = bitmap
        } catch (e: Exception) {
            // The snapshot is optional; continue without it
        }
        // The flags are cleared and followUp is launched even when the snapshot failed.
        primaryFlag.value = false
        secondaryFlag.value = false
        activity.lifecycleScope.launch(block = followUp)
    }
}
