/*
 * Renders one of several reader UI pieces, picked by the constructor id. These are the
 * auto-webtoon suggestion's accept and dismiss buttons, title and message, a loading row, the
 * meltdown swipe effects and the page indicator. Ids 0 and 6 collect the haptic feedback mode and
 * e-ink profile preferences and provide them to their children through AppHapticsProvider. Id 0
 * nests a new instance with id 8, which falls to the else branch, so the page indicator is drawn
 * inside those haptics settings. Any id outside 0 to 7 also renders the page indicator, without
 * that wrapper.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tadami.aurora.R
import eu.kanade.presentation.components.MeltdownFractureOverlay
import eu.kanade.presentation.components.MeltdownSwipeGlitch
import eu.kanade.presentation.reader.PageIndicatorText
import tachiyomi.presentation.core.util.AppHapticsProvider
import tachiyomi.presentation.core.util.collectAsState

/**
 * Composable pieces of the reader screen; [id] selects which one this instance renders.
 */
class ReaderComposeContent(private val activity: ReaderActivity, private val id: Int) {

    @Composable
    fun Content() {
        when (id) {
            0 -> {
                val uiPreferences = activity.uiPreferences
                val hapticFeedbackMode = uiPreferences.hapticFeedbackMode().collectAsState()
                val eInkProfile = uiPreferences.eInkProfile().collectAsState()
                AppHapticsProvider(hapticFeedbackMode.value, eInkProfile.value.isEnabled) {
                    // The nested instance holds only the activity and the id, so creating it on
                    // each recomposition carries no state.
                    ReaderComposeContent(activity, 8).Content()
                }
            }
            1 -> {
                val viewModel = activity.viewModel
                // remember keyed on the view model keeps the same function reference across
                // recompositions, so TextButton gets a stable onClick until the view model
                // changes.
                val onAccept = remember(viewModel) { viewModel::acceptAutoWebtoonModeSuggestion }
                TextButton(onClick = onAccept) {
                    // The label is drawn by ReaderActivityExternalSyntheticLambda28 with selector
                    // 0, invoked on the button's row scope; the dismiss button uses selector 1.
                    ReaderActivityExternalSyntheticLambda28(activity, 0)(this)
                }
            }
            2 -> {
                val viewModel = activity.viewModel
                val onDismiss = remember(viewModel) { viewModel::dismissAutoWebtoonModeSuggestion }
                TextButton(onClick = onDismiss) {
                    ReaderActivityExternalSyntheticLambda28(activity, 1)(this)
                }
            }
            3 -> {
                // Backslashes in the resource text stand for double quotes
                Text(
                    activity.resources.getString(R.string.reader_auto_webtoon_detected_title)
                        .replace("\\", "\""),
                )
            }
            4 -> {
                Text(
                    activity.resources.getString(R.string.reader_auto_webtoon_detected_message)
                        .replace("\\", "\""),
                )
            }
            5 -> {
                // The spinner and text sit 16 dp apart, centred as a pair horizontally and
                // vertically.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator()
                    Text(activity.resources.getString(R.string.loading).replace("\\", "\""))
                }
            }
            6 -> {
                val uiPreferences = activity.uiPreferences
                val hapticFeedbackMode = uiPreferences.hapticFeedbackMode().collectAsState()
                val eInkProfile = uiPreferences.eInkProfile().collectAsState()
                AppHapticsProvider(hapticFeedbackMode.value, eInkProfile.value.isEnabled) {
                    // Called with currentComposer and 0 as its composable arguments, and given the
                    // eInkProfile state object itself rather than its current value.
                    ReaderActivityExternalSyntheticLambda8(activity, eInkProfile, 0).invoke(currentComposer, 0)
                }
            }
            7 -> {
                // Both effects are drawn from the same meltdownSwipeState value, emitted in this
                // order.
                MeltdownSwipeGlitch(activity.meltdownSwipeState.value)
                MeltdownFractureOverlay(activity.meltdownSwipeState.value)
            }
            else -> {
                // collectAsStateWithLifecycle only collects the view model state while the
                // lifecycle is at least STARTED.
                val state = activity.viewModel.state.collectAsStateWithLifecycle()
                // Both preferences are read by raw key with a default of true, so page number and
                // time left show until turned off.
                val showPageNumber = activity.viewModel.readerPreferences.preferenceStore
                    .getBoolean("pref_show_page_number_key", true).collectAsState()
                val showReadingTimeLeft = activity.viewModel.readerPreferences.preferenceStore
                    .getBoolean("pref_show_reading_time_left_key", true).collectAsState()
                // The indicator shows only while the reader menu is hidden and page numbers are
                // enabled; opening the menu removes it.
                if (!state.value.menuVisible && showPageNumber.value) {
                    val currentPage = state.value.currentPage
                    val currChapter = state.value.viewerChapters?.currChapter
                    // -1 when the current chapter has no pages loaded yet
                    val size = currChapter?.pages?.size ?: -1
                    // With the time-left preference off, null is passed instead of the estimate.
                    PageIndicatorText(
                        currentPage,
                        size,
                        if (showReadingTimeLeft.value) state.value.estimatedMinutesLeft else null,
                    )
                }
            }
        }
    }
}
