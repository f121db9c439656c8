/*
 * Suspends for 800 milliseconds, then sets the shared flag so a dialog shows.
 */
package eu.kanade.tachiyomi.ui.reader

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun showDialogAfterDelay(showDialog: MutableState<Boolean>) {
    delay(800L)
    showDialog.value = true
}
