/*
 * Builds app update notifications. Constructing the notifier creates the notification channel, and
 * notificationBuilder comes already bound to that channel.
 */
package eu.kanade.tachiyomi.data.updater

import android.content.Context
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import eu.kanade.tachiyomi.util.system.notificationBuilder

/** Builds the app update notifications on their own channel. */
class AppUpdateNotifier(private val context: Context) {

    init {
        NotificationManagerCompat.from(context).createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_APP_UPDATE, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName("App updates")
                .build(),
        )
    }

    /**
     * This is declared after init, and Kotlin runs initializers in declaration order, so the
     * builder is made only once the channel exists.
     */
    val notificationBuilder: NotificationCompat.Builder = context.notificationBuilder(CHANNEL_APP_UPDATE)

    companion object {
        const val CHANNEL_APP_UPDATE = "app_apk_update_channel"
    }
}
