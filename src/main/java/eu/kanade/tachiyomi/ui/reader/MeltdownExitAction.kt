package eu.kanade.tachiyomi.ui.reader

import android.content.Intent
import androidx.compose.runtime.State
import androidx.compose.ui.platform.ComposeView
import eu.kanade.tachiyomi.ui.main.MainActivity

/**
 * Kind 0 removes [target] (a [ComposeView]) from the reader; any other kind opens the
 * treasury in [MainActivity], passing [target] (a boolean state) as the unlock flag.
 */
class MeltdownExitAction(
    private val activity: ReaderActivity,
    private val target: Any,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                // Kind 0 requires target to be a ComposeView, otherwise this cast throws.
                val view = target as ComposeView
                activity.binding.rootView.removeView(view)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val justUnlocked = target as State<Boolean>
                val intent = Intent(activity, MainActivity::class.java).apply {
                    action = "eu.kanade.tachiyomi.OPEN_TREASURY"
                    putExtra("just_unlocked", justUnlocked.value)
                    // CLEAR_TOP with SINGLE_TOP reuses an existing MainActivity and drops the
                    // activities above it.
                    flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                activity.startActivity(intent)
                activity.finish()
            }
        }
    }
}
