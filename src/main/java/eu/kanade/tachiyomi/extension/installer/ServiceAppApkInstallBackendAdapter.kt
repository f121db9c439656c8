/*
 * Reports the backend as supported while the given service package is installed. It installs an
 * APK by writing it into a PackageInstaller session and waiting for the session's status
 * broadcast. install emits Installing, runs the commit on the IO context and ends with Installed
 * or Error, and any exception counts as a failure status. A broadcast action built from the
 * backend name links the session's PendingIntent to a receiver that exists only for that commit.
 * The receiver completes a deferred result, and the commit waits on it.
 */
package eu.kanade.tachiyomi.extension.installer

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import androidx.core.content.ContextCompat
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logcat.LogPriority
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.core.common.util.system.logcat

/**
 * Plain stand-in for a privileged installer service app (Shizuku, Dhizuku), which this build does not
 * bind: the backend is there while [servicePackage] is installed, and an install hands the APK to a
 * PackageInstaller session, showing the system confirmation only when the session asks for it, where the
 * service app would commit with its own privileges.
 */
abstract class ServiceAppApkInstallBackendAdapter(
    private val context: App,
    private val servicePackage: String,
) : ApkInstallBackendAdapter {

    override fun supports(): Boolean = context.isPackageInstalled(servicePackage)

    override fun install(request: ApkInstallRequest): Flow<InstallStep> = flow {
        emit(InstallStep.Installing)
        val status = try {
            withIOContext { commitSession(request) }
        } catch (e: Exception) {
            logcat(LogPriority.ERROR, e) { "$backend install failed for ${request.packageName}" }
            PackageInstaller.STATUS_FAILURE
        }
        emit(if (status == PackageInstaller.STATUS_SUCCESS) InstallStep.Installed else InstallStep.Error)
    }

    /**
     * The receiver is registered before the session is created and unregistered in finally, so a
     * status broadcast that follows commit cannot be missed and the receiver does not outlive the
     * call on any path.
     */
    private suspend fun commitSession(request: ApkInstallRequest): Int {
        val packageInstaller = context.packageManager.packageInstaller
        // Including the backend name keeps Shizuku and Dhizuku installs that run at the same time
        // on different actions, for example the app package followed by ".SHIZUKU_INSTALL_STATUS".
        val action = "${context.packageName}.${backend.name}_INSTALL_STATUS"
        val result = CompletableDeferred<Int>()
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                // A pending-user-action status opens the system confirmation and returns without
                // completing, so the await keeps waiting for a later broadcast with the final
                // status. If no confirmation intent is attached, that pending status becomes the
                // result, and install reports it as Error.
                if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
                    @Suppress("DEPRECATION")
                    val confirmation = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)
                    if (confirmation != null) {
                        context.startActivity(confirmation.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        return
                    }
                }
                result.complete(status)
            }
        }
        // Not exported: the status intent below is addressed with setPackage to this app itself.
        ContextCompat.registerReceiver(context, receiver, IntentFilter(action), ContextCompat.RECEIVER_NOT_EXPORTED)
        try {
            val params = PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                .apply { setAppPackageName(request.packageName) }
            val sessionId = packageInstaller.createSession(params)
            try {
                packageInstaller.openSession(sessionId).use { session ->
                    request.file.inputStream().use { input ->
                        session.openWrite(request.packageName, 0, request.file.length()).use { output ->
                            input.copyTo(output)
                            session.fsync(output)
                        }
                    }
                    // The session id serves as the request code, so sessions running at once get
                    // separate PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one
                    // shared intent. FLAG_MUTABLE lets the installer add its status extras.
                    val statusIntent = PendingIntent.getBroadcast(
                        context,
                        sessionId,
                        Intent(action).setPackage(context.packageName),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                    )
                    session.commit(statusIntent.intentSender)
                }
            } catch (e: Exception) {
                // If writing or committing throws, the session is abandoned so no half-written
                // session is left behind. Errors from abandoning are ignored so that the original
                // exception propagates.
                runCatching { packageInstaller.abandonSession(sessionId) }
                throw e
            }
            return result.await()
        } finally {
            context.unregisterReceiver(receiver)
        }
    }
}
