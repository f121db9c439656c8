/*
 * Performs one of several reader-menu actions chosen by the constructor id. Each action casts the
 * untyped value to the type it expects, so a value of the wrong type throws ClassCastException.
 * The actions jump to a page index, load a chapter by id, store the auto-scroll floating button
 * preference, or show a toast for a string resource. The toast shown for id 3 is skipped when the
 * reading-mode preference is on.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.lifecycle.lifecycleScope
import dev.icerock.moko.resources.StringResource
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.launch

/**
 * Callbacks handed to the reader menu; [id] selects which one this instance performs.
 */
class ReaderMenuCallbacks(private val activity: ReaderActivity, private val id: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (id) {
            0 -> {
                val pageIndex = value as Int
                // The flag is raised before the move so that code reacting to the page change
                // already sees it set.
                activity.isScrollingThroughPages = true
                activity.moveToPageIndex(pageIndex)
            }
            1 -> {
                val chapterId = value as Long
                // The chapter load runs in the activity's lifecycle scope, so it is cancelled when
                // the activity is destroyed.
                activity.lifecycleScope.launch {
                    activity.viewModel.loadChapterById(chapterId)
                }
            }
            2 -> {
                val enabled = value as Boolean
                activity.readerPreferences.preferenceStore
                    .getBoolean("pref_show_auto_scroll_floating_button", false)
                    .set(enabled)
            }
            3 -> {
                val resource = value as StringResource
                // Any previous menu toast is cancelled first so a new one replaces it instead of
                // queueing behind it.
                activity.menuToggleToast?.cancel()
                // The reading mode is shown elsewhere when that preference is on
                if (!activity.readerPreferences.preferenceStore.getBoolean("pref_show_reading_mode", true).get()) {
                    activity.menuToggleToast = activity.toast(resource)
                }
            }
            else -> {
                val resource = value as StringResource
                activity.menuToggleToast?.cancel()
                // This branch shows the toast unconditionally, without the reading-mode check.
                activity.menuToggleToast = activity.toast(resource)
            }
        }
    }
}
