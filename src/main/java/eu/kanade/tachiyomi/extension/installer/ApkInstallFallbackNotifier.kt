/*
 * Posts a notification that an install failed, giving the reason and the backends to retry with.
 * Tapping it opens the extensions screen matching the extension's kind. The notification ID is
 * derived from the package name.
 */
package eu.kanade.tachiyomi.extension.installer

import android.app.Service
import androidx.core.app.NotificationManagerCompat
import com.tadami.aurora.R
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.util.system.notificationBuilder

internal class ApkInstallFallbackNotifier(
    private val context: Service,
) {
    fun show(suggestion: ApkInstallFallbackSuggestion) {
        // Joins enum names with the default ", " separator, e.g. "SHIZUKU, PRIVATE".
        val backendLabels = suggestion.suggestedBackends.joinToString(transform = ApkInstallBackend::name)
        val title = "PackageInstaller failed: ${suggestion.reason}. Open extensions and retry with $backendLabels."
        val pendingIntent = when (suggestion.kind) {
            ApkExtensionKind.MANGA -> NotificationReceiver.openExtensionsPendingActivity(context)
            ApkExtensionKind.ANIME -> NotificationReceiver.openAnimeExtensionsPendingActivity(context)
            // NOVEL_KOTLIN shares the manga extensions screen.
            ApkExtensionKind.NOVEL_KOTLIN -> NotificationReceiver.openExtensionsPendingActivity(context)
        }
        val notification = context.notificationBuilder("ext_apk_update_channel") {
            setContentTitle(title)
            setSmallIcon(R.drawable.ic_tachi)
            setContentIntent(pendingIntent)
        }.build()
        val notifier = NotificationManagerCompat.from(context)
        // Int.mod gives 0..9999 even for negative hashes, so IDs run from -402 down to -10401. For
        // example, hash -12345 gives mod 7655 and ID -8057. A repeat failure for one package
        // replaces its notification, and packages whose hashes agree mod 10,000 share one.
        notifier.notify(
            -402 - suggestion.packageName.hashCode().mod(10_000),
            notification,
        )
    }
}
