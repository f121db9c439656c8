/*
 * Handles the app-update broadcast built by downloadAppUpdatePendingBroadcast by opening its URL
 * in an ACTION_VIEW activity. The companion also builds activity PendingIntents that open
 * MainActivity with a given action. A notification holds the PendingIntent, the system delivers it
 * here, and onReceive dispatches on the action.
 */
package eu.kanade.tachiyomi.data.notification

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Handles the actions of the app's notifications.
 */
class NotificationReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            // The update notification's Download action: hand the APK link to the browser.
            ACTION_START_APP_UPDATE -> {
                // A broadcast without a URL extra does nothing.
                val url = intent.getStringExtra(EXTRA_URL) ?: return
                context.startActivity(
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
        }
    }

    companion object {
        /** Opens the app on the manga extensions (MainActivity's SHOW_EXTENSIONS action). */
        fun openExtensionsPendingActivity(context: Context): PendingIntent =
            openMainPendingActivity(context, "eu.kanade.tachiyomi.SHOW_EXTENSIONS")

        /** Opens the app on the anime extensions. */
        fun openAnimeExtensionsPendingActivity(context: Context): PendingIntent =
            openMainPendingActivity(context, "eu.kanade.tachiyomi.SHOW_ANIME_EXTENSIONS")

        /**
         * The action's hash is the request code, so each action gets its own PendingIntent instead
         * of one action's FLAG_UPDATE_CURRENT overwriting another's intent.
         */
        private fun openMainPendingActivity(context: Context, action: String): PendingIntent =
            PendingIntent.getActivity(
                context,
                action.hashCode(),
                Intent(context, eu.kanade.tachiyomi.ui.main.MainActivity::class.java)
                    .setAction(action)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )

        private const val NAME = "NotificationReceiver"

        const val ACTION_START_APP_UPDATE = "com.tadami.aurora.$NAME.ACTION_START_APP_UPDATE"
        const val EXTRA_URL = "com.tadami.aurora.$NAME.EXTRA_URL"
        const val EXTRA_TITLE = "com.tadami.aurora.$NAME.EXTRA_TITLE"

        /** Broadcast that starts downloading the app update at [url]. */
        fun downloadAppUpdatePendingBroadcast(context: Context, url: String, title: String? = null): PendingIntent {
            val intent = Intent(context, NotificationReceiver::class.java).apply {
                action = ACTION_START_APP_UPDATE
                putExtra(EXTRA_URL, url)
                title?.let { putExtra(EXTRA_TITLE, it) }
            }
            // Using the URL's hash as the request code gives each URL its own broadcast, while a
            // repeat call for the same URL refreshes that broadcast's extras.
            return PendingIntent.getBroadcast(
                context,
                url.hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
        }
    }
}
