/*
 * On every broadcast, it replaces the Compose string state with currentTimeString from the stored
 * context, ignoring both the intent and ctx.
 */
package eu.kanade.presentation.reader.novel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableState

class CurrentTimeReceiver(
    private val timeState: MutableState<String>,
    private val context: Context,
) : BroadcastReceiver() {

    override fun onReceive(ctx: Context?, intent: Intent?) {
        timeState.value = context.currentTimeString()
    }
}
