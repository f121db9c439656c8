/*
 * Builds and posts the single ongoing progress notification for a library novel update run. A
 * lazily created builder, whose cancel action broadcasts to NotificationReceiver, is reused on
 * every call. Each showProgressNotification call overwrites the builder's title, counts,
 * in-progress novel list and progress bar. It then reposts under one fixed ID, so each call
 * replaces the previous notification.
 */
package eu.kanade.tachiyomi.data.library.novel

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.tadami.aurora.R
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.util.system.notificationBuilder
import eu.kanade.tachiyomi.util.system.notify
import java.math.RoundingMode
import java.text.NumberFormat
import tachiyomi.domain.entries.novel.model.Novel

class NovelLibraryUpdateNotifier(
    val context: Context,
) {

    /**
     * Rounds down with no fractional digits, so 199 of 200 shows 99% rather than 100% before the
     * run ends.
     */
    private val percentFormatter = NumberFormat.getPercentInstance().apply {
        roundingMode = RoundingMode.DOWN
        maximumFractionDigits = 0
    }

    private val cancelIntent by lazy {
        val intent = Intent(context, NotificationReceiver::class.java).apply {
            action = "com.tadami.aurora.NotificationReceiver.CANCEL_LIBRARY_UPDATE"
        }
        PendingIntent.getBroadcast(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    private val progressNotificationBuilder by lazy {
        context.notificationBuilder("library_progress_channel") {
            setSmallIcon(android.R.drawable.stat_notify_sync)
            setOngoing(true)
            // Only the first post alerts the user; later refreshes of this notification stay
            // silent.
            setOnlyAlertOnce(true)
            addAction(
                android.R.drawable.ic_menu_close_clear_cancel,
                context.getString(android.R.string.cancel),
                cancelIntent,
            )
        }
    }

    fun showProgressNotification(
        current: Int,
        total: Int,
        updated: Int,
        failed: Int,
        updatingNovel: List<Novel>,
    ) {
        // Dividing by at least 1 keeps an empty run from dividing by zero; 3 of 12 gives 25%.
        val progressText = percentFormatter.format(current.toFloat() / total.coerceAtLeast(1))
        val title = StringDesc.ResourceFormatted(
            StringResource(R.string.notification_updating_progress),
            progressText,
        ).toString(context).replace("\\", "\"")

        progressNotificationBuilder
            .setContentTitle(title)
            .setContentText("$current/$total | +$updated | !$failed")
            .setStyle(
                NotificationCompat.BigTextStyle()
                    .bigText(updatingNovel.joinToString("\n") { it.title }),
            )

        val notification: Notification = progressNotificationBuilder
            .setProgress(total, current, false)
            .build()
        context.notify(-101, notification)
    }
}

/**
 * Reasons returned by getNovelAutoUpdateSkipReason, one for each of its checks in the same order.
 */
enum class NovelAutoUpdateSkipReason {
    NOT_ALWAYS_UPDATE,
    COMPLETED,
    HAS_UNREAD,
    NOT_STARTED,
    OUTSIDE_RELEASE_PERIOD,
}
