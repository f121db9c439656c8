/*
 * Bundles several reader-screen actions into one callable that chooses its behaviour from classId
 * on each invoke. Branches 0 and 5 return a value (the cutout check or an insets controller). The
 * other branches act on ReaderActivity or its viewModel and return Unit. Any classId outside 0 to
 * 6 falls to the branch that hides the menu.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.core.view.WindowInsetsControllerCompat
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.util.system.hasDisplayCutout
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.core.common.preference.toggle
import tachiyomi.i18n.MR

class ReaderActivityExternalSyntheticLambda0(
    private val activity: ReaderActivity,
    private val classId: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        when (classId) {
            0 -> {
                return activity.hasDisplayCutout()
            }
            1 -> {
                // Clears the series interstitial state before the activity closes.
                activity.viewModel.setSeriesInterstitialState(null)
                activity.finish()
                return Unit
            }
            2 -> {
                activity.viewModel.toggleAutoScroll()
                return Unit
            }
            3 -> {
                activity.setMenuVisibility(true)
                // Shows the menu first, then toggles whether auto-scroll is expanded.
                activity.viewModel.toggleAutoScrollExpand()
                return Unit
            }
            4 -> {
                // Toggles crop borders for the viewer type of the current manga
                val viewModel = activity.viewModel
                // The manga's reading mode is turned into a ReadingMode. Pager types flip
                // "crop_borders", and every other type flips "crop_borders_webtoon".
                val isPagerType = ReadingMode.fromPreference(viewModel.getMangaReadingMode(true)).type is
                    ReadingMode.ViewerType.Pager
                val readerPreferences = viewModel.readerPreferences
                val enabled = if (isPagerType) {
                    readerPreferences.preferenceStore.getBoolean("crop_borders", false).toggle()
                } else {
                    readerPreferences.preferenceStore.getBoolean("crop_borders_webtoon", false).toggle()
                }
                // Cancels the previous toast so fast repeated toggles show only the latest state.
                activity.menuToggleToast?.cancel()
                activity.menuToggleToast = activity.toast(if (enabled) MR.strings.on else MR.strings.off)
                return Unit
            }
            5 -> {
                // Builds a new controller over the activity window and root view on every call.
                return WindowInsetsControllerCompat(activity.window, activity.binding.root)
            }
            6 -> {
                activity.setMenuVisibility(true)
                return Unit
            }
            else -> {
                activity.setMenuVisibility(false)
                return Unit
            }
        }
    }
}
