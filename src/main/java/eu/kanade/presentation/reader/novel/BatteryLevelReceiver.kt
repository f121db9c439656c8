/*
 * Broadcast receiver that, on each broadcast, writes the level from readBatteryLevel on the stored
 * context and intent into a Compose int state, ignoring ctx.
 */
package eu.kanade.presentation.reader.novel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState

class BatteryLevelReceiver(
    private val batteryLevelState: MutableIntState,
    private val context: Context,
) : BroadcastReceiver() {

    override fun onReceive(ctx: Context?, intent: Intent?) {
        batteryLevelState.intValue = context.readBatteryLevel(intent)
    }
}
