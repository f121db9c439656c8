/*
 * Builds the PendingIntent a notification uses to open MainActivity with the show-downloads
 * action; request code 0 and FLAG_UPDATE_CURRENT make every call reuse and refresh the same
 * pending intent.
 */
package eu.kanade.tachiyomi.data.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import eu.kanade.tachiyomi.ui.main.MainActivity

/** Intents that the app's notifications open. */
object NotificationHandler {

    const val ACTION_SHOW_DOWNLOADS = "com.tadami.aurora.SHOW_DOWNLOADS"

    /** Opens the app at its download queue. */
    fun openDownloadManagerPendingActivity(context: Context): PendingIntent {
        val intent = Intent(context, MainActivity::class.java).apply {
            action = ACTION_SHOW_DOWNLOADS
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        }
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
    }
}
