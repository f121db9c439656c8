package eu.kanade.tachiyomi.ui.home

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState

/**
 * Report to the system when this composition's initial load is complete by calling
 * ComponentActivity.reportFullyDrawn once [hasReportedDrawn] is false and
 * [headerState].isLoading is false.
 */
private fun reportDrawnWhenLoaded(
    context: Context,
    headerState: MutableState<HomeHubUiState>,
    hasReportedDrawn: MutableState<Boolean>,
) {
    if (!headerState.value.isLoading) {
        // Ensures reportFullyDrawn runs at most once. The flag is set even when the context is not
        // a ComponentActivity.
        if (!hasReportedDrawn.value) {
            (context as? ComponentActivity)?.reportFullyDrawn()
            hasReportedDrawn.value = true
        }
    }
}
