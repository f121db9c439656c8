package eu.kanade.tachiyomi.util.system

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/** A builder for a notification on [channelId], set up by [block]. */
fun Context.notificationBuilder(
    channelId: String,
    block: (NotificationCompat.Builder.() -> Unit)? = null,
): NotificationCompat.Builder {
    val builder = NotificationCompat.Builder(this, channelId)
    block?.invoke(builder)
    return builder
}

/** Posts (or replaces) notification [id]; does nothing while the user has notifications off. */
fun Context.notify(id: Int, notification: Notification) {
    val manager = NotificationManagerCompat.from(this)
    if (!manager.areNotificationsEnabled()) return
    @Suppress("MissingPermission")
    manager.notify(id, notification)
}

fun Context.notify(id: Int, channelId: String, block: (NotificationCompat.Builder.() -> Unit)? = null) {
    notify(id, notificationBuilder(channelId, block).build())
}

fun Context.cancelNotification(id: Int) {
    NotificationManagerCompat.from(this).cancel(id)
}

val Context.notificationManager: NotificationManager
    get() = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
