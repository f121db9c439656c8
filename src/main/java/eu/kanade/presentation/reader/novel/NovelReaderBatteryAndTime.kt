/*
 * Shows the battery percentage and the time of day for the novel reader. Both values live in
 * remembered state that is seeded once from the system and then updated by broadcast receivers,
 * each registered inside a DisposableEffect keyed on the current context. readBatteryLevel serves
 * both paths: with a null intent it asks the battery service, and with a broadcast it reads the
 * level and scale extras.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.text.format.DateFormat
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.core.content.ContextCompat
import java.util.Date

/** Battery level in percent from a battery broadcast, else from the battery service. */
fun Context.readBatteryLevel(intent: Intent?): Int {
    val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
    val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, -1) ?: -1
    // For example, level 45 with scale 50 gives 90. Integer division truncates, so level 1 with
    // scale 3 gives 33.
    if (level >= 0 && scale > 0) return level * 100 / scale
    // Fallback path: a missing service yields 0, and any reported capacity outside 0..100 is
    // clamped into that range.
    return getSystemService(BatteryManager::class.java)
        ?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        ?.coerceIn(0, 100) ?: 0
}

/** The time of day in the device's 12/24-hour format. */
fun Context.currentTimeString(): String = DateFormat.getTimeFormat(this).format(Date())

/**
 * The reader's battery level and clock (setting "show battery and time"), kept current by the
 * battery and time-tick broadcasts while shown.
 */
@Composable
fun NovelReaderBatteryAndTime(textColor: Color?, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    // Seeded from the battery service through the null-intent path, so a value is shown before any
    // broadcast arrives.
    val batteryLevel = remember { mutableIntStateOf(context.readBatteryLevel(null)) }
    val time = remember { mutableStateOf(context.currentTimeString()) }
    DisposableEffect(context) {
        val receiver = BatteryLevelReceiver(batteryLevel, context)
        // ACTION_BATTERY_CHANGED is sticky, so registering returns the last broadcast at once.
        // That intent refreshes the level immediately; a null return leaves the seeded value in
        // place.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )?.let { batteryLevel.intValue = context.readBatteryLevel(it) }
        BatteryLevelDisposable(this, context, receiver)
    }
    DisposableEffect(context) {
        val receiver = CurrentTimeReceiver(time, context)
        // TIME_TICK arrives each minute; TIME_CHANGED and TIMEZONE_CHANGED cover manual clock or
        // zone changes between ticks.
        ContextCompat.registerReceiver(
            context,
            receiver,
            IntentFilter().apply {
                addAction(Intent.ACTION_TIME_TICK)
                addAction(Intent.ACTION_TIME_CHANGED)
                addAction(Intent.ACTION_TIMEZONE_CHANGED)
            },
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        CurrentTimeDisposable(this, context, receiver)
    }
    // Renders, for example, "87% · 10:42", following the device's 12- or 24-hour setting.
    Text(
        text = "${batteryLevel.intValue}% · ${time.value}",
        style = MaterialTheme.typography.labelSmall,
        color = textColor ?: MaterialTheme.colorScheme.onBackground,
        modifier = modifier.testTag("novel_reader_battery_time"),
    )
}
