/*
 * Downloads extension APKs, either through the system DownloadManager or through an OkHttp
 * downloader, and then hands each APK to one of several install paths chosen by a preference.
 * downloadAndInstall gives each package an id and records it in activeDownloads,
 * downloadIdToPkgName and downloadsStateFlows. It returns a flow that merges the per-id state flow
 * with polled DownloadManager status, plus a watcher that switches to OkHttp when a download
 * stalls. That flow ends after an Installed, Error or Idle step, and deleteDownload then clears
 * the id. Completion can arrive twice, from polling and from the broadcast receiver;
 * handledDownloadIds turns the second arrival into a no-op.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.app.DownloadManager
import android.app.ForegroundServiceStartNotAllowedException
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.core.content.ContextCompat
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.extension.installer.ApkDownloadBackend
import eu.kanade.tachiyomi.extension.installer.ApkExtensionInstallPolicy
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.DownloadManagerIdRegistry
import eu.kanade.tachiyomi.extension.installer.ExtensionApkFileStore
import eu.kanade.tachiyomi.extension.installer.PendingApkFileMaterializer
import eu.kanade.tachiyomi.extension.installer.PendingApkInstallStore
import eu.kanade.tachiyomi.extension.util.OkHttpExtensionApkDownloader
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.util.storage.getUriCompat
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import eu.kanade.tachiyomi.util.system.notificationBuilder
import eu.kanade.tachiyomi.util.system.notify
import java.io.File
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import logcat.LogPriority
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.core.common.util.system.logcat
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

internal class AnimeExtensionInstaller(internal val context: App) {
    internal val downloadManager: DownloadManager = context.getSystemService(DownloadManager::class.java)!!

    private val downloadReceiver = DownloadCompletionReceiver()
    /**
     * Maps a package name to its current download id, so each package has at most one tracked
     * download. A new request for the same package first deletes the old one.
     */
    internal val activeDownloads = HashMap<String, Long>()
    /**
     * Reverse lookup used by installApk and the completion handler to recover the package for a
     * download id.
     */
    private val downloadIdToPkgName = HashMap<Long, String>()
    /**
     * Download ids whose completion has already been processed. Both the status polling and the
     * broadcast receiver call handleDownloadCompletion, and this set lets only the first call
     * proceed.
     */
    private val handledDownloadIds = HashSet<Long>()

    /**
     * One state flow per download id. updateInstallStep writes into it, and it is merged into the
     * flow the caller collects, so steps reported later reach that caller.
     */
    private val downloadsStateFlows = HashMap<Long, MutableStateFlow<InstallStep>>()

    // TODO inject
    private val extensionInstaller = Injekt.get<BasePreferences>().extensionInstaller()
    internal val apkDownloader = OkHttpExtensionApkDownloader(
        context,
        Injekt.get<NetworkHelper>().client,
        Injekt.get<BasePreferences>(),
    )
    private val downloadManagerIdRegistry = DownloadManagerIdRegistry()
    internal val pendingInstallStore = PendingApkInstallStore(Injekt.get<BasePreferences>())
    internal val pendingApkFileMaterializer = PendingApkFileMaterializer()
    internal val apkFileStore = ExtensionApkFileStore(Injekt.get<BasePreferences>())
    /**
     * SupervisorJob keeps one failed launched job from cancelling the others in this scope.
     */
    private val installerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Packages for which an OkHttp fallback has already started. add returning false is what
     * limits the fallback to one run per package, because both the stall watcher and the FAILED
     * status can request it.
     */
    private val okHttpFallbackAttempted = Collections.synchronizedSet(mutableSetOf<String>())

    /**
     * Adds the given extension to the downloads queue and returns a flow containing its
     * step in the installation process.
     *
     * @param url The url to the APK of the extension to download.
     * @param extension The extension to install.
     */
    fun downloadAndInstall(url: String, extension: AnimeExtension.Available): Flow<InstallStep> {
        val pkgName = extension.pkgName

        // Deleting the old entry first means the old flow's onCompletion finds a different id for
        // this package and leaves the new download alone.
        if (activeDownloads[pkgName] != null) deleteDownload(pkgName)

        // AUTO takes the DownloadManager path, with OkHttp used only as a fallback.
        return when (ApkExtensionInstallPolicy.selectDownloadBackend(context, ApkExtensionKind.ANIME)) {
            ApkDownloadBackend.DOWNLOAD_MANAGER,
            ApkDownloadBackend.AUTO,
            -> {
                // The receiver is registered lazily here and unregistered in deleteDownload once
                // no downloads remain active.
                if (!downloadReceiver.isRegistered) {
                    downloadReceiver.register()
                }

                val uri = Uri.parse(url)
                val request = DownloadManager.Request(uri)
                    .setTitle(extension.name)
                    .setMimeType("application/vnd.android.package-archive")
                    .setDestinationInExternalFilesDir(
                        context,
                        Environment.DIRECTORY_DOWNLOADS,
                        uri.lastPathSegment,
                    )
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

                // The id is stored in every map before any flow is collected, so the receiver,
                // which checks activeDownloads values, already recognises the broadcast for it.
                val id = downloadManager.enqueue(request)
                downloadManagerIdRegistry.idsByPackageName[pkgName] = id
                activeDownloads[pkgName] = id
                downloadIdToPkgName[id] = pkgName

                // Seeded with Pending so the merged flow emits a step at once, before the first
                // status poll.
                val installStepFlow = MutableStateFlow(InstallStep.Pending)
                downloadsStateFlows[id] = installStepFlow

                // distinctUntilChanged turns repeated polls of the same status into a single
                // emission, so SUCCESSFUL triggers completion handling once from this path.
                val downloadStatusFlow = downloadStatusFlow(id).distinctUntilChanged()

                // Falls back to OkHttp when the DownloadManager download stalls
                val fallbackTimeoutFlow = flow<InstallStep> {
                    // This is a separate polling loop. If the download never pauses, polling stops
                    // at a terminal status, firstOrNull yields null and this flow emits nothing.
                    val pausedStatus = downloadStatusFlow(id).firstOrNull { it == DownloadManager.STATUS_PAUSED }
                    if (pausedStatus != null) {
                        // The fallback reports its progress through updateInstallStep into
                        // installStepFlow, so this flow itself never emits.
                        fallbackDownloadManagerToOkHttp(
                            id,
                            url,
                            extension.name,
                            pkgName,
                            "status=$pausedStatus",
                        )
                    }
                }

                merge(
                    installStepFlow,
                    downloadStatusFlow.mapNotNull { status ->
                        when (status) {
                            // PAUSED is shown as Pending while the watcher above starts the OkHttp
                            // fallback.
                            DownloadManager.STATUS_PENDING,
                            DownloadManager.STATUS_PAUSED,
                            -> InstallStep.Pending
                            DownloadManager.STATUS_RUNNING -> InstallStep.Downloading
                            // Emits nothing here. The Installed or Error step comes later through
                            // installStepFlow, once handleDownloadCompletion has run.
                            DownloadManager.STATUS_SUCCESSFUL -> {
                                handleDownloadCompletion(id)
                                null
                            }
                            DownloadManager.STATUS_FAILED -> {
                                // The fallback suspends here while OkHttp downloads, and returns
                                // true only if this call started it. Example: a fallback removes
                                // the DownloadManager entry, the next poll finds no row and
                                // reports FAILED, the second call returns false, and the flow
                                // still stays open because the package is already in
                                // okHttpFallbackAttempted.
                                val fallbackHandled = fallbackDownloadManagerToOkHttp(
                                    id,
                                    url,
                                    extension.name,
                                    pkgName,
                                    "status=$status",
                                )
                                if (fallbackHandled || okHttpFallbackAttempted.contains(pkgName)) {
                                    null
                                } else {
                                    InstallStep.Error
                                }
                            }
                            else -> null
                        }
                    },
                    fallbackTimeoutFlow,
                ).transformWhile {
                    // The terminal step is emitted before the flow stops, so the collector always
                    // sees Installed, Error or Idle as its last value.
                    emit(it)
                    it != InstallStep.Installed && it != InstallStep.Error && it != InstallStep.Idle
                }
                    .onCompletion { if (activeDownloads[pkgName] == id) deleteDownload(pkgName) }
            }
            ApkDownloadBackend.OKHTTP -> {
                // A synthetic id takes the place of a DownloadManager id. deleteDownload passes an
                // id to DownloadManager.remove only when it is not negative.
                val id = downloadManagerIdRegistry.syntheticIds.getAndIncrement()
                downloadManagerIdRegistry.idsByPackageName[pkgName] = id
                activeDownloads[pkgName] = id
                downloadIdToPkgName[id] = pkgName

                val installStepFlow = MutableStateFlow(InstallStep.Pending)
                downloadsStateFlows[id] = installStepFlow

                // There is no status polling on this path. The download emits Downloading or
                // Error, and install results arrive through installStepFlow.
                merge(
                    installStepFlow,
                    flow { okHttpDownloadFlow(url, pkgName, extension.name, id) },
                ).transformWhile {
                    emit(it)
                    it != InstallStep.Installed && it != InstallStep.Error && it != InstallStep.Idle
                }
                    .onCompletion { if (activeDownloads[pkgName] == id) deleteDownload(pkgName) }
            }
        }
    }

    /**
     * A cold flow that polls once a second; each collector runs its own queries. A missing row,
     * such as after remove, is reported as FAILED. Polling ends after the first status other than
     * PENDING, PAUSED or RUNNING, so at most one terminal value is emitted.
     */
    private fun downloadStatusFlow(id: Long): Flow<Int> {
        return flow {
            while (true) {
                val cursor = downloadManager.query(DownloadManager.Query().setFilterById(id))

                if (!cursor.moveToFirst()) {
                    cursor.close()
                    emit(DownloadManager.STATUS_FAILED)
                    return@flow
                }

                val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
                cursor.close()

                emit(status)

                if (
                    status != DownloadManager.STATUS_PENDING &&
                    status != DownloadManager.STATUS_PAUSED &&
                    status != DownloadManager.STATUS_RUNNING
                ) {
                    return@flow
                }

                delay(1000L)
            }
        }
    }

    /**
     * Declared on FlowCollector so it can emit straight into the flow built for the OkHttp path.
     * The install call runs on the UI context because it may start activities or services.
     */
    private suspend fun FlowCollector<InstallStep>.okHttpDownloadFlow(
        url: String,
        pkgName: String,
        name: String,
        id: Long,
    ) {
        emit(InstallStep.Downloading)
        try {
            val file = apkDownloader.download(url, pkgName, name, ApkExtensionKind.ANIME)
            withUIContext {
                installApk(id, file.getUriCompat(context))
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled collector stops the download instead of
            // reporting Error.
            throw e
        } catch (e: Exception) {
            logcat(LogPriority.ERROR, e) { "Failed OkHttp download for anime extension package=$pkgName url=$url" }
            emit(InstallStep.Error)
        }
    }

    private suspend fun fallbackDownloadManagerToOkHttp(
        id: Long,
        url: String,
        name: String,
        pkgName: String,
        reason: String,
    ): Boolean {
        // Once the DownloadManager completion has been handled, no fallback is started.
        if (handledDownloadIds.contains(id)) return false
        if (!okHttpFallbackAttempted.add(pkgName)) return false

        logcat(LogPriority.INFO) { "Falling back to OkHttp for anime extension package=$pkgName id=$id reason=$reason" }
        // The DownloadManager entry is removed, so later status polls for this id report FAILED
        // rather than a stale status.
        downloadManager.remove(id)
        updateInstallStep(id, InstallStep.Downloading)

        try {
            val file = apkDownloader.download(url, pkgName, name, ApkExtensionKind.ANIME)
            // Installs only if this id is still the package's current download. A newer request
            // for the package skips the install.
            if (activeDownloads[pkgName] == id) {
                withUIContext {
                    installApk(id, file.getUriCompat(context))
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logcat(LogPriority.WARN, e) { "Failed OkHttp fallback for anime extension package=$pkgName url=$url" }
            updateInstallStep(id, InstallStep.Error)
        }
        // Returns true even when the download failed, because Error was already pushed through the
        // state flow.
        return true
    }

    private fun handleDownloadCompletion(id: Long) {
        // Returns early if the other caller, polling or the receiver, has already handled this id.
        if (!handledDownloadIds.add(id)) return

        val cursor = downloadManager.query(DownloadManager.Query().setFilterById(id))
        cursor.use {
            if (!cursor.moveToFirst()) {
                logcat(LogPriority.WARN) { "Download $id not found in DownloadManager" }
                updateInstallStep(id, InstallStep.Error)
                return
            }
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            when (status) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    val uri = getDownloadedApkUri(id, cursor)
                    if (uri == null) {
                        updateInstallStep(id, InstallStep.Error)
                        return
                    }
                    val pkgName = downloadIdToPkgName[id]
                    if (pkgName != null) {
                        installerScope.launch {
                            logcat(LogPriority.INFO) { "Downloaded anime extension package=$pkgName uri=$uri" }
                        }
                    }
                    installApk(id, uri)
                }
                DownloadManager.STATUS_FAILED -> {
                    val reason = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_REASON))
                    logcat(LogPriority.WARN) { "Download failed for id=$id, reason=$reason" }
                    updateInstallStep(id, InstallStep.Error)
                }
                else -> {
                    // The id is removed from the handled set so a later call can still process the
                    // download once it reaches a terminal status.
                    handledDownloadIds.remove(id)
                    logcat(LogPriority.INFO) { "Ignoring non-terminal download status=$status for id=$id" }
                }
            }
        }
    }

    fun deleteDownload(pkgName: String) {
        activeDownloads.remove(pkgName)?.let { id ->
            if (id >= 0L) downloadManager.remove(id)
            downloadManagerIdRegistry.idsByPackageName.remove(pkgName)
            // With the state flow gone, later updateInstallStep calls for this id do nothing.
            downloadsStateFlows.remove(id)
            downloadIdToPkgName.remove(id)
            handledDownloadIds.remove(id)
        }
        if (activeDownloads.isEmpty() && downloadReceiver.isRegistered) {
            downloadReceiver.unregister()
        }
    }

    fun getDownloadedApkUri(downloadId: Long, cursor: Cursor): Uri? {
        val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
        val localUriValue = localUri?.takeIf(String::isNotBlank)
        val fileUri = localUriValue?.let(Uri::parse)
        when (fileUri?.scheme) {
            "content" -> return fileUri
            "file" -> {
                val filePath = fileUri.path ?: return null
                return File(filePath).getUriCompat(context)
            }
        }

        val filePath = localUriValue ?: run {
            val downloadedUri = downloadManager.getUriForDownloadedFile(downloadId)
            if (downloadedUri == null) {
                logcat(LogPriority.WARN) { "Downloaded APK URI is unavailable for id=$downloadId" }
            }
            return downloadedUri
        }

        return File(filePath.removePrefix("file://")).getUriCompat(context)
    }

    /**
     * Starts the installation of a downloaded APK file.
     *
     * @param downloadId The ID of the completed download.
     * @param uri The URI of the downloaded APK.
     */
    fun installApk(downloadId: Long, uri: Uri) {
        // The preference is read on every install, so a changed setting applies to the next
        // install.
        val installerPref = extensionInstaller.get()
        // If the selected installer needs permission to install unknown apps and that permission
        // is missing, the user is sent to settings and nothing is installed this time.
        if (
            installerPref.requiresSystemPermission &&
            !context.packageManager.canRequestPackageInstalls()
        ) {
            val pkgName = downloadIdToPkgName[downloadId]
                ?: run {
                    updateInstallStep(downloadId, InstallStep.Error)
                    return
                }
            requestUnknownAppsPermission(uri, pkgName, installerPref, downloadId)
            return
        }
        // Branches on the enum ordinal, so reordering the ExtensionInstaller values changes which
        // branch runs.
        when (installerPref.ordinal) {
            // Installs through the install activity
            0 -> {
                // The package name is optional here and is added as an extra only when it is
                // known.
                val pkgName = downloadIdToPkgName[downloadId]
                val intent = Intent(context, AnimeExtensionInstallActivity::class.java)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .putExtra("AnimeExtensionInstaller.extra.DOWNLOAD_ID", downloadId)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                if (pkgName != null) {
                    intent.putExtra("AnimeExtensionInstaller.extra.PACKAGE_NAME", pkgName)
                }
                context.startActivity(intent)
            }
            // Installs the APK as a private in-app extension
            4 -> {
                val animeExtensionManager = Injekt.get<AnimeExtensionManager>()
                // The temp file is named per download id. A leftover copy must be deleted first;
                // if it cannot be, Error is reported.
                val tempFile = File(context.cacheDir, "temp_$downloadId")
                if (tempFile.exists() && !tempFile.delete()) {
                    // In this branch, steps are reported through the manager's installer rather
                    // than directly through this instance.
                    animeExtensionManager.installer.updateInstallStep(downloadId, InstallStep.Error)
                    return
                }
                try {
                    // If no input stream is returned, the copy is skipped and the loader decides
                    // the outcome from the file as it stands.
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        tempFile.outputStream().use { output -> input.copyTo(output) }
                    }

                    if (AnimeExtensionLoader.installPrivateExtensionFile(context, tempFile)) {
                        downloadIdToPkgName[downloadId]?.let { animeExtensionManager.reloadAndRegisterExtension(it) }
                        animeExtensionManager.installer.updateInstallStep(downloadId, InstallStep.Installed)
                    } else {
                        animeExtensionManager.installer.updateInstallStep(downloadId, InstallStep.Error)
                    }
                } catch (e: Exception) {
                    logcat(LogPriority.WARN, e) { "Failed to read downloaded extension file." }
                    animeExtensionManager.installer.updateInstallStep(downloadId, InstallStep.Error)
                }
                // Deleted after both success and failure; only the early return above skips this.
                tempFile.delete()
            }
            else -> {
                // All other ordinals use the foreground install service, which receives the
                // installer preference as an extra.
                val intent = Intent(context, AnimeExtensionInstallService::class.java)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .putExtra("AnimeExtensionInstaller.extra.DOWNLOAD_ID", downloadId)
                    .putExtra("EXTRA_INSTALLER", installerPref)

                try {
                    context.startForegroundService(intent)
                } catch (e: ForegroundServiceStartNotAllowedException) {
                    val pendingIntent = PendingIntent.getService(
                        context,
                        downloadId.toInt(),
                        intent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
                    )

                    context.notify(
                        -404,
                        context.notificationBuilder("ext_apk_update_channel") {
                            setContentTitle("Extension install")
                            setContentText("Failed to install extension! Please tap to retry")
                            setSmallIcon(android.R.drawable.stat_sys_warning)
                            setAutoCancel(true)
                            setContentIntent(pendingIntent)
                        }.build(),
                    )

                    // Idle ends the caller's flow; the install now depends on the user tapping the
                    // notification.
                    updateInstallStep(downloadId, InstallStep.Idle)
                }
            }
        }
    }

    private fun requestUnknownAppsPermission(
        uri: Uri,
        pkgName: String,
        installer: BasePreferences.ExtensionInstaller,
        downloadId: Long,
    ) {
        // Launched so installApk returns immediately. Idle afterwards ends the caller's flow, so
        // the user must start the install again after granting permission.
        installerScope.launch {
            logcat(LogPriority.INFO) {
                "Requesting unknown apps permission for anime extension package=$pkgName installer=$installer uri=$uri"
            }
            withUIContext {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}"))
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                )
            }
            updateInstallStep(downloadId, InstallStep.Idle)
        }
    }

    /**
     * Starts the uninstallation of an extension given its package name.
     *
     * @param pkgName The package name of the application to uninstall.
     */
    fun uninstallApk(pkgName: String) {
        // The private copy is removed first. If a system package with this name also exists, the
        // uninstall screen is opened and the removal broadcast below is skipped.
        AnimeExtensionLoader.uninstallPrivateExtension(context, pkgName)
        if (context.isPackageInstalled(pkgName)) {
            val packageUri = Uri.parse("package:$pkgName")
            val uninstallIntent = Intent(Intent.ACTION_UNINSTALL_PACKAGE, packageUri)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(uninstallIntent)
            return
        }
        // No system package is installed, so removal is announced directly with the broadcast
        // action shown.
        AnimeExtensionInstallReceiver.notify(
            context,
            pkgName,
            "com.example.app.ACTION_EXTENSION_REMOVED",
        )
    }

    fun updateInstallStep(downloadId: Long, step: InstallStep) {
        // Does nothing for ids that are not tracked, for example after deleteDownload.
        downloadsStateFlows[downloadId]?.value = step
    }

    inner class DownloadCompletionReceiver : BroadcastReceiver() {
        /**
         * Kept by hand: set when registering and cleared when unregistering. Callers check it
         * before calling either method.
         */
        var isRegistered = false

        fun register() {
            isRegistered = true
            ContextCompat.registerReceiver(
                context,
                this,
                IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE),
                ContextCompat.RECEIVER_EXPORTED,
            )
        }

        fun unregister() {
            isRegistered = false
            context.unregisterReceiver(this)
        }

        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return

            // A missing extra yields 0, and broadcasts for downloads not in activeDownloads are
            // ignored.
            val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0)
            if (!activeDownloads.values.contains(downloadId)) {
                return
            }

            handleDownloadCompletion(downloadId)
        }
    }

    companion object
}
