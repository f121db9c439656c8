/*
 * Checks for a newer app release and posts a download notification unless the user has ignored
 * that exact version. checkForUpdate runs on the IO context, fetches a release result, and brings
 * the ignored-version preference into line with it. It returns the fetched result whether or not a
 * notification is shown. Its dependencies are injected lazily and resolve on first use.
 */
package eu.kanade.tachiyomi.data.updater

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.tadami.aurora.R
import dev.icerock.moko.resources.StringResource
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import eu.kanade.tachiyomi.util.system.notify
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.domain.release.interactor.GetApplicationRelease
import tachiyomi.domain.release.service.AppUpdatePreferences
import uy.kohesive.injekt.injectLazy

class AppUpdateChecker {

    private val getApplicationRelease: GetApplicationRelease by injectLazy()
    private val appUpdatePreferences: AppUpdatePreferences by injectLazy()

    suspend fun checkForUpdate(
        context: Context,
        forceCheck: Boolean = false,
    ): GetApplicationRelease.Result = withIOContext {
        // forceCheck is passed straight through to the release lookup.
        val result = getApplicationRelease.await(GetApplicationRelease.Arguments("9674".toInt(), forceCheck))

        if (result is GetApplicationRelease.Result.NewUpdate) {
            val appUpdatePreference = appUpdatePreferences.ignoredAppUpdateVersion()
            val release = result.release
            val version = release.version
            val ignoredVersion = appUpdatePreference.get()
            // A stored ignored version suppresses the prompt only when it equals the new version
            // exactly. For example, ignored "1.2" and new "1.3" prompts and resets the ignored
            // value to empty.
            val decision = when {
                ignoredVersion.isNotBlank() -> {
                    if (ignoredVersion == version) {
                        AppUpdatePromptDecision(shouldPrompt = false, nextIgnoredVersion = ignoredVersion)
                    } else {
                        AppUpdatePromptDecision(shouldPrompt = true, nextIgnoredVersion = "")
                    }
                }
                else -> AppUpdatePromptDecision(shouldPrompt = true, nextIgnoredVersion = "")
            }

            // The preference is written only when the decided value differs from the stored one,
            // so a write is skipped when nothing changed.
            val current = appUpdatePreference.get()
            if (decision.nextIgnoredVersion != current) {
                appUpdatePreference.set(decision.nextIgnoredVersion)
            }

            if (decision.shouldPrompt) {
                val appUpdateNotifier = AppUpdateNotifier(context)
                // The same download broadcast serves as both the notification's tap action and its
                // Download button.
                val pendingIntent =
                    NotificationReceiver.downloadAppUpdatePendingBroadcast(
                        context,
                        release.downloadLink,
                        version,
                    )
                val releasePageIntent = Intent(Intent.ACTION_VIEW, Uri.parse(release.releaseLink)).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                }
                // The request code comes from the release's hash, so different releases get
                // separate PendingIntents. FLAG_UPDATE_CURRENT refreshes an existing one with the
                // same code.
                val releasePagePendingIntent = PendingIntent.getActivity(
                    context,
                    release.hashCode(),
                    releasePageIntent,
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                )
                // Backslashes in the resolved title are replaced with double quotes; both action
                // labels get the same treatment.
                val title = StringDesc.Resource(StringResource(R.string.update_check_notification_update_available))
                    .toString(context)
                    .replace("\\", "\"")
                val notification = with(appUpdateNotifier.notificationBuilder) {
                    setContentTitle(title)
                    setContentText(version)
                    setSmallIcon(android.R.drawable.stat_sys_download_done)
                    setContentIntent(pendingIntent)
                    // Removes any actions already on the builder so that only the two added below
                    // appear.
                    clearActions()
                    addAction(
                        android.R.drawable.stat_sys_download_done,
                        context.resources.getString(R.string.action_download).replace("\\", "\""),
                        pendingIntent,
                    )
                    addAction(
                        R.drawable.ic_info_24dp,
                        context.resources.getString(R.string.whats_new).replace("\\", "\""),
                        releasePagePendingIntent,
                    )
                    build()
                }
                // App updater notification id
                context.notify(1, notification)
            }
        }

        // The fetch result is returned unchanged in every branch.
        result
    }
}
