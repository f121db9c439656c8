/*
 * Builds and posts download notifications through two lazily created builders, one for progress
 * and one for errors, each on its own channel; callers configure a builder and pass it to show
 * with an id.
 */
package eu.kanade.tachiyomi.data.download.novel

import android.content.Context
import android.graphics.BitmapFactory
import com.tadami.aurora.R
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import eu.kanade.tachiyomi.util.system.notificationBuilder
import eu.kanade.tachiyomi.util.system.notify
import uy.kohesive.injekt.injectLazy

class NovelDownloadNotifier(internal val context: Context) {
    internal val preferences: SecurityPreferences by injectLazy()

    internal val progressNotificationBuilder by lazy {
        context.notificationBuilder("downloader_progress_channel") {
            setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            setAutoCancel(false)
            // Only the first post from this builder alerts, so repeated progress updates stay
            // silent.
            setOnlyAlertOnce(true)
        }
    }

    internal val errorNotificationBuilder by lazy {
        context.notificationBuilder("downloader_error_channel") {
            setAutoCancel(false)
        }
    }

    fun show(builder: androidx.core.app.NotificationCompat.Builder, id: Int) {
        builder.build().apply {
            context.notify(id, this)
        }
    }
}
