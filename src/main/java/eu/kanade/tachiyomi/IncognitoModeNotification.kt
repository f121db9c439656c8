/*
 * Turns incognito mode's notification and its disable receiver on or off. Enabling registers
 * disableIncognitoReceiver for the DISABLE_INCOGNITO_MODE action and posts an ongoing notification
 * whose tap broadcasts that same action. Disabling unregisters the receiver and cancels the
 * notification by the same id, -701. The receiver's registered flag records whether it is
 * currently registered.
 */
package eu.kanade.tachiyomi

import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import com.tadami.aurora.R
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.tachiyomi.util.system.cancelNotification
import eu.kanade.tachiyomi.util.system.notify
import tachiyomi.i18n.MR

/**
 * Handle incognito mode state and change.
 */
internal suspend fun App.updateIncognitoMode(enabled: Boolean) {
    val notificationIntentFilter = IntentFilter("tachi.action.DISABLE_INCOGNITO_MODE")

    if (enabled) {
        // Checking the flag keeps repeated enables from registering the receiver twice.
        if (!disableIncognitoReceiver.registered) {
            ContextCompat.registerReceiver(
                this,
                disableIncognitoReceiver,
                notificationIntentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
            disableIncognitoReceiver.registered = true
        }
        notify(
            -701,
            "incognito_mode_channel",
        ) {
            setContentTitle(
                StringDesc.Resource(MR.strings.pref_incognito_mode)
                    .toString(this@updateIncognitoMode)
                    .replace("\\", "\""),
            )
            setContentText(resources.getString(R.string.notification_incognito_text).replace("\\", "\""))
            setSmallIcon(R.drawable.ic_glasses_24dp)
            setOngoing(true)
            // The broadcast is one-shot and immutable, and its action matches the filter
            // registered above, so tapping the notification reaches disableIncognitoReceiver.
            setContentIntent(
                PendingIntent.getBroadcast(
                    this@updateIncognitoMode,
                    0,
                    Intent("tachi.action.DISABLE_INCOGNITO_MODE"),
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE,
                ),
            )
        }
    } else {
        // Unregistering a receiver that is not registered throws, so the flag guards this call.
        if (disableIncognitoReceiver.registered) {
            unregisterReceiver(disableIncognitoReceiver)
            disableIncognitoReceiver.registered = false
        }
        cancelNotification(-701)
    }
}
