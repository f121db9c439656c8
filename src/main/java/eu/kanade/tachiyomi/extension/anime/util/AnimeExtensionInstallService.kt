/*
 * onStartCommand checks the intent, goes foreground and launches one coroutine per start. That
 * coroutine reports Installing, runs the chosen backend, reports the final step through
 * updateExtensionInstallStep and stops that start. The session path writes the APK into a
 * PackageInstaller session and waits on a private broadcast for the final status. The service-app
 * path copies the APK to a cache file and waits for the last step of the unified installer's flow.
 * Both paths turn exceptions into Error and clean up in finally.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.net.Uri
import android.os.IBinder
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.ApkInstallBackend
import eu.kanade.tachiyomi.extension.installer.ApkInstallRequest
import eu.kanade.tachiyomi.extension.installer.ApkInstallStateStore
import eu.kanade.tachiyomi.extension.installer.UnifiedApkExtensionInstaller
import eu.kanade.tachiyomi.extension.installer.toApkInstallBackend
import eu.kanade.tachiyomi.util.system.notificationBuilder
import eu.kanade.tachiyomi.util.system.toast
import java.io.File
import kotlinx.coroutines.flow.last
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

/**
 * Installs an anime extension APK in the foreground: through a PackageInstaller session, or through
 * the Shizuku/Dhizuku service apps (the install coordinator's adapters; a service app that is not
 * there ends the install in Error, said in a toast).
 */
class AnimeExtensionInstallService : Service() {

    /**
     * SupervisorJob keeps one failed install from cancelling others running in the same scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val uri = intent?.data
        val downloadId = intent?.getLongExtra("AnimeExtensionInstaller.extra.DOWNLOAD_ID", -1) ?: -1
        val installer = intent?.let {
            IntentCompat.getSerializableExtra(it, "EXTRA_INSTALLER", BasePreferences.ExtensionInstaller::class.java)
        }
        // When the URI or installer choice is missing, nothing is reported, so the step for that
        // download id stays as it was.
        if (uri == null || installer == null) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        // Every start reuses NOTIFICATION_ID, so concurrent installs share one notification.
        startForeground(
            NOTIFICATION_ID,
            notificationBuilder("ext_apk_update_channel") {
                setContentTitle("Installing extension")
                setSmallIcon(android.R.drawable.stat_sys_download)
                setProgress(100, 100, true)
            }.build(),
        )
        val kind = intent.getStringExtra(EXTRA_EXTENSION_KIND)
        scope.launch {
            updateExtensionInstallStep(kind, downloadId, InstallStep.Installing)
            val step = when (installer) {
                BasePreferences.ExtensionInstaller.PACKAGEINSTALLER -> installThroughSession(uri)
                BasePreferences.ExtensionInstaller.SHIZUKU, BasePreferences.ExtensionInstaller.DHIZUKU ->
                    installThroughServiceApp(uri, installer, kind)
                else -> {
                    logcat(LogPriority.WARN) { "Installer $installer needs its service app, which is not bound" }
                    InstallStep.Error
                }
            }
            updateExtensionInstallStep(kind, downloadId, step)
            // stopSelf(startId) stops the service only when this is the latest start, so an
            // earlier install finishing does not end a later one.
            stopSelf(startId)
        }
        return START_NOT_STICKY
    }

    private suspend fun installThroughSession(uri: Uri): InstallStep {
        val packageInstaller = packageManager.packageInstaller
        // The receiver below is not exported, so only broadcasts from inside the app, here the
        // PendingIntent, reach it.
        val action = "$packageName.ANIME_EXTENSION_INSTALL_STATUS"
        val result = CompletableDeferred<Int>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                // A request for user confirmation does not end the wait. The confirmation screen
                // is launched, and a later broadcast brings the final status.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    IntentCompat.getParcelableExtra(intent, Intent.EXTRA_INTENT, Intent::class.java)
                        ?.let { startActivity(it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
                } else {
                    result.complete(status)
                }
            }
        }
        // Registered before the session is committed so the status broadcast cannot arrive
        // unheard.
        ContextCompat.registerReceiver(this, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
        return try {
            val sessionId = packageInstaller.createSession(
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
            )
            try {
                packageInstaller.openSession(sessionId).use { session ->
                    contentResolver.openInputStream(uri)!!.use { input ->
                        session.openWrite("extension", 0, -1).use { output ->
                            input.copyTo(output)
                            session.fsync(output)
                        }
                    }
                    // Using the session id as the request code keeps concurrent sessions'
                    // PendingIntents apart. FLAG_MUTABLE lets the installer add its status extras.
                    val statusIntent = PendingIntent.getBroadcast(
                        this,
                        sessionId,
                        Intent(action).setPackage(packageName),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                    )
                    session.commit(statusIntent.intentSender)
                }
            } catch (e: Exception) {
                // Abandons the half-written session, then rethrows so the outer catch logs the
                // error and returns Error.
                runCatching { packageInstaller.abandonSession(sessionId) }
                throw e
            }
            // Suspends until a final status arrives. Anything but STATUS_SUCCESS becomes Error.
            if (result.await() == PackageInstaller.STATUS_SUCCESS) InstallStep.Installed else InstallStep.Error
        } catch (e: Exception) {
            logcat(LogPriority.ERROR, e) { "PackageInstaller session failed for $uri" }
            InstallStep.Error
        } finally {
            // Runs whether the install succeeds or fails.
            unregisterReceiver(receiver)
        }
    }

    /** Hands the APK to the coordinator's adapter for the Shizuku or Dhizuku backend. */
    private suspend fun installThroughServiceApp(uri: Uri, installer: BasePreferences.ExtensionInstaller, kind: String?): InstallStep {
        val backend = installer.toApkInstallBackend()
        // Using nanoTime in the name keeps concurrent installs from sharing a cache file.
        val file = File(cacheDir, "service_install_${System.nanoTime()}.apk")
        return try {
            contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            // The package name read from the copied archive keys both the request and the state
            // lookup. An unreadable archive returns Error, and finally still deletes the file.
            val packageName = packageManager.getPackageArchiveInfo(file.absolutePath, 0)?.packageName ?: return InstallStep.Error
            // A null kind means anime. An unknown name makes valueOf throw, which ends in Error.
            val request = ApkInstallRequest(
                packageName,
                file,
                backend,
                kind?.let(ApkExtensionKind::valueOf) ?: ApkExtensionKind.ANIME,
            )
            // last() waits for the flow to complete and keeps only its final step. An empty flow
            // throws, which also ends in Error.
            val step = Injekt.get<UnifiedApkExtensionInstaller>().install(request).last()
            // Any failure recorded for this package in the shared state store triggers a toast
            // naming the backend, shown on the UI thread. The returned step is unchanged.
            val stopped = Injekt.get<ApkInstallStateStore>().states.value[packageName]?.failure != null
            if (stopped) {
                withUIContext {
                    toast(if (backend == ApkInstallBackend.SHIZUKU) MR.strings.ext_installer_shizuku_stopped else MR.strings.ext_installer_dhizuku_stopped)
                }
            }
            step
        } catch (e: Exception) {
            logcat(LogPriority.ERROR, e) { "$installer install failed for $uri" }
            InstallStep.Error
        } finally {
            file.delete()
        }
    }

    override fun onDestroy() {
        // Cancels any install coroutines still running when the service is destroyed.
        scope.cancel()
        super.onDestroy()
    }

    private companion object {
        const val NOTIFICATION_ID = -403
    }
}
