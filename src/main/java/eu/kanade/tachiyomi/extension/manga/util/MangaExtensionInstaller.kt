/*
 * Turns a store APK URL into a flow of InstallSteps. Each download gets an id, either
 * DownloadManager's or a negative synthetic one for OkHttp. Maps keyed by package and by id link
 * completion broadcasts, the OkHttp fallback and the install back to the caller's flow through
 * that id's MutableStateFlow, which updateInstallStep sets. installApk either hands off to a
 * pending install when the unknown-apps permission is missing, opens the install screen, installs
 * a private copy in place, or starts the install service. deleteDownload clears an id from every
 * map and drops the completion receiver once nothing is active.
 */
package eu.kanade.tachiyomi.extension.manga.util

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.core.content.ContextCompat
import eu.kanade.domain.base.BasePreferences
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallActivity
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallService
import eu.kanade.tachiyomi.extension.anime.util.EXTRA_EXTENSION_KIND
import eu.kanade.tachiyomi.extension.installer.ApkDownloadBackend
import eu.kanade.tachiyomi.extension.installer.ApkExtensionInstallPolicy
import eu.kanade.tachiyomi.extension.installer.ApkExtensionKind
import eu.kanade.tachiyomi.extension.installer.DownloadManagerIdRegistry
import eu.kanade.tachiyomi.extension.installer.PendingApkFileMaterializer
import eu.kanade.tachiyomi.extension.installer.PendingApkInstallStore
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.extension.util.OkHttpExtensionApkDownloader
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.util.storage.getUriCompat
import eu.kanade.tachiyomi.util.system.isPackageInstalled
import java.io.File
import java.util.Collections
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch
import logcat.LogPriority
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.core.common.util.system.logcat
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Downloads manga extension APKs (DownloadManager, or OkHttp on MIUI and as the fallback when a
 * DownloadManager download fails or stalls for two minutes) and installs them through the backend
 * chosen in the preferences, like the anime installer.
 */
internal class MangaExtensionInstaller(internal val context: App) {
    /**
     * The service is asserted with !!, so construction throws if the system returns none.
     */
    private val downloadManager: DownloadManager = context.getSystemService(DownloadManager::class.java)!!
    private val downloadReceiver = DownloadCompletionReceiver()

    /**
     * Holds the current download id for each package. Later work compares against it so that a
     * download replaced by a newer one skips installing and cleanup.
     */
    internal val activeDownloads = HashMap<String, Long>()
    private val downloadIdToPkgName = HashMap<Long, String>()
    /**
     * Holds ids already taken over by completion handling or the OkHttp fallback. Because add
     * returns false for an id already present, each id is processed once, and a completion
     * broadcast and a fallback cannot both install it.
     */
    internal val handledDownloadIds = HashSet<Long>()
    /**
     * Holds the step flow for each id, merged into the flow returned for that download. Once
     * deleteDownload removes an id, updates for it go nowhere.
     */
    private val downloadsStateFlows = HashMap<Long, MutableStateFlow<InstallStep>>()

    private val extensionInstaller = Injekt.get<BasePreferences>().extensionInstaller()
    private val apkDownloader = OkHttpExtensionApkDownloader(context, Injekt.get<NetworkHelper>().client, Injekt.get())
    private val downloadManagerIdRegistry = DownloadManagerIdRegistry()
    internal val pendingInstallStore = PendingApkInstallStore(Injekt.get())
    internal val pendingApkFileMaterializer = PendingApkFileMaterializer()
    /**
     * Runs pending-install jobs on IO. With SupervisorJob, one failing job does not cancel the
     * others.
     */
    private val installerScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    /**
     * Holds packages that have already fallen back to OkHttp, so the fallback runs at most once
     * per package while the entry stays.
     */
    internal val okHttpFallbackAttempted: MutableSet<String> = Collections.synchronizedSet(mutableSetOf())

    /** Downloads the APK at [url] and installs it; the flow ends with its last step. */
    fun downloadAndInstall(url: String, extension: MangaExtension.Available): Flow<InstallStep> {
        val pkgName = extension.pkgName
        // Starting a download for a package that already has one cancels the old one first, so
        // activeDownloads holds at most one id per package.
        if (activeDownloads[pkgName] != null) deleteDownload(pkgName)

        return when (ApkExtensionInstallPolicy.selectDownloadBackend(context, ApkExtensionKind.MANGA)) {
            ApkDownloadBackend.OKHTTP -> {
                // Synthetic ids count up from Long.MIN_VALUE (-9223372036854775808, then
                // -9223372036854775807). Because they are negative, deleteDownload never passes
                // them to DownloadManager.remove.
                val id = downloadManagerIdRegistry.syntheticIds.getAndIncrement()
                // The id is registered before anything is emitted, so installApk can find the
                // package from the id.
                val stepFlow = track(pkgName, id)
                val emitter = OkHttpStepEmitter()
                merge(
                    stepFlow,
                    flow {
                        emit(InstallStep.Downloading)
                        try {
                            val file = apkDownloader.download(url, pkgName, extension.name, ApkExtensionKind.MANGA)
                            // The install starts on the UI context. Later steps for this id reach
                            // the caller through stepFlow whenever updateInstallStep is called
                            // with it.
                            withUIContext { installApk(id, file.getUriCompat(context)) }
                        } catch (e: CancellationException) {
                            throw e
                        } catch (e: Exception) {
                            logcat(LogPriority.ERROR, e) { "Failed OkHttp download for manga extension package=$pkgName url=$url" }
                            emit(InstallStep.Error)
                        }
                    },
                ).transformWhile { emitter(this, it) }
                    .onCompletion { if (activeDownloads[pkgName] == id) OkHttpFallbackAttemptCleaner(this@MangaExtensionInstaller, pkgName)(this, it) }
            }
            ApkDownloadBackend.DOWNLOAD_MANAGER, ApkDownloadBackend.AUTO -> {
                // The receiver is registered on the first DownloadManager download, and
                // deleteDownload unregisters it when no downloads remain.
                if (!downloadReceiver.isRegistered) downloadReceiver.register()
                val uri = Uri.parse(url)
                val request = DownloadManager.Request(uri)
                    .setTitle(extension.name)
                    .setMimeType("application/vnd.android.package-archive")
                    .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.lastPathSegment)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                // DownloadManager ids are not negative, so they never meet the synthetic ids.
                val id = downloadManager.enqueue(request)
                val stepFlow = track(pkgName, id)
                val emitter = DownloadStepEmitter()
                // Three inputs are merged: the step flow set by updateInstallStep, the status
                // polling and the timeout fallback. Under transformWhile, the emitter's return
                // value for each step decides whether the merged flow continues.
                merge(
                    stepFlow,
                    InstallStepFlow(downloadStatusFlow(id), this, id, url, extension, pkgName),
                    flow<InstallStep> { DownloadTimeoutFallback(this@MangaExtensionInstaller, pkgName, id, url, extension)(this) },
                ).transformWhile { emitter(this, it) }
                    .onCompletion { if (activeDownloads[pkgName] == id) FallbackAttemptCleaner(this@MangaExtensionInstaller, pkgName)(this, it) }
            }
        }
    }

    private fun track(pkgName: String, id: Long): MutableStateFlow<InstallStep> {
        downloadManagerIdRegistry.idsByPackageName[pkgName] = id
        activeDownloads[pkgName] = id
        downloadIdToPkgName[id] = pkgName
        return MutableStateFlow(InstallStep.Pending).also { downloadsStateFlows[id] = it }
    }

    /** DownloadManager's status for [id] once a second, until it is no longer pending, running or paused. */
    private fun downloadStatusFlow(id: Long): Flow<Any> = flow {
        // Polls once a second. A missing row counts as STATUS_FAILED. The final status is emitted
        // before the flow stops, so RUNNING, RUNNING, SUCCESSFUL gives three values.
        while (true) {
            val status = downloadManager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
                if (!cursor.moveToFirst()) DownloadManager.STATUS_FAILED
                else cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            }
            emit(status)
            if (status != DownloadManager.STATUS_PENDING && status != DownloadManager.STATUS_RUNNING &&
                status != DownloadManager.STATUS_PAUSED
            ) {
                return@flow
            }
            delay(1000L)
        }
    }

    /** Downloads with OkHttp instead, once per package; false when the fallback does not take over. */
    internal suspend fun fallbackDownloadManagerToOkHttp(
        downloadId: Long,
        url: String,
        extensionName: String,
        pkgName: String,
        triggerReason: String,
    ): Boolean {
        // The first guard allows one fallback per package, and the second shares per-id handling
        // with handleDownloadCompletion. If the first guard passes but the second fails, the
        // package is still marked as attempted.
        if (!okHttpFallbackAttempted.add(pkgName)) return false
        if (!handledDownloadIds.add(downloadId)) return false
        logcat(LogPriority.INFO) { "Falling back to OkHttp for manga extension package=$pkgName id=$downloadId reason=$triggerReason" }
        // The DownloadManager download is removed so it cannot also finish, while the same id
        // stays in use and steps keep reaching the same flow.
        downloadManager.remove(downloadId)
        updateInstallStep(downloadId, InstallStep.Downloading)
        try {
            val file = apkDownloader.download(url, pkgName, extensionName, ApkExtensionKind.MANGA)
            // The install starts only if this id is still active; if the download was replaced or
            // deleted meanwhile, the downloaded file is not installed.
            if (activeDownloads[pkgName] == downloadId) {
                withUIContext { installApk(downloadId, file.getUriCompat(context)) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            logcat(LogPriority.WARN, e) { "Failed OkHttp fallback for manga extension package=$pkgName url=$url" }
            updateInstallStep(downloadId, InstallStep.Error)
        }
        // Returns true even when the OkHttp download failed, because the fallback has taken over
        // and already reported Error.
        return true
    }

    internal fun handleDownloadCompletion(id: Long) {
        // Each id is handled once. A status that is neither successful nor failed removes the id
        // again, so a later broadcast can handle it.
        if (!handledDownloadIds.add(id)) return
        downloadManager.query(DownloadManager.Query().setFilterById(id)).use { cursor ->
            if (!cursor.moveToFirst()) {
                updateInstallStep(id, InstallStep.Error)
                return
            }
            when (cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))) {
                DownloadManager.STATUS_SUCCESSFUL -> {
                    val localUri = cursor.getString(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI))
                        ?.takeIf(String::isNotBlank)?.let(Uri::parse)
                    // A content URI is used as it is, and a file URI goes through getUriCompat.
                    // For a blank local URI or any other scheme, DownloadManager is asked for the
                    // file's URI.
                    val uri = when (localUri?.scheme) {
                        "content" -> localUri
                        "file" -> localUri.path?.let { File(it).getUriCompat(context) }
                        else -> downloadManager.getUriForDownloadedFile(id)
                    }
                    if (uri == null) updateInstallStep(id, InstallStep.Error) else installApk(id, uri)
                }
                DownloadManager.STATUS_FAILED -> updateInstallStep(id, InstallStep.Error)
                else -> handledDownloadIds.remove(id)
            }
        }
    }

    /** Installs the downloaded APK at [uri] through the installer chosen in the preferences. */
    fun installApk(downloadId: Long, uri: Uri) {
        val installerPref = extensionInstaller.get()
        val pkgName = downloadIdToPkgName[downloadId]
        // When the chosen installer needs the unknown-apps permission and lacks it, an id with no
        // known package ends in Error. Otherwise the install is handed to installPendingApk on the
        // background scope.
        if (installerPref.requiresSystemPermission && !context.packageManager.canRequestPackageInstalls()) {
            if (pkgName == null) {
                updateInstallStep(downloadId, InstallStep.Error)
                return
            }
            installerScope.launch { installPendingApk(this@MangaExtensionInstaller, uri, pkgName, installerPref, downloadId) }
            return
        }
        when (installerPref) {
            // The install screen and the install service both get the download id and the
            // extension kind as extras.
            BasePreferences.ExtensionInstaller.LEGACY -> context.startActivity(
                Intent(context, AnimeExtensionInstallActivity::class.java)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .putExtra("AnimeExtensionInstaller.extra.DOWNLOAD_ID", downloadId)
                    .putExtra(EXTRA_EXTENSION_KIND, ApkExtensionKind.MANGA.name)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION),
            )
            BasePreferences.ExtensionInstaller.PRIVATE -> {
                // The temp file is named after the download id. It is deleted before the copy and
                // again in finally, so no copy remains whatever the outcome. If the resolver
                // returns no stream, nothing is copied before installPrivateExtensionFile is
                // called.
                val tempFile = File(context.cacheDir, "temp_$downloadId")
                val installed = try {
                    tempFile.delete()
                    context.contentResolver.openInputStream(uri)?.use { input -> tempFile.outputStream().use { input.copyTo(it) } }
                    MangaExtensionLoader.installPrivateExtensionFile(context, tempFile)
                } catch (e: Exception) {
                    logcat(LogPriority.WARN, e) { "Failed to read downloaded extension file." }
                    false
                } finally {
                    tempFile.delete()
                }
                // A private copy installs no package, so the manager is reloaded here directly.
                if (installed && pkgName != null) Injekt.get<MangaExtensionManager>().reloadAndRegisterExtension(pkgName)
                updateInstallStep(downloadId, if (installed) InstallStep.Installed else InstallStep.Error)
            }
            else -> context.startForegroundService(
                Intent(context, AnimeExtensionInstallService::class.java)
                    .setDataAndType(uri, "application/vnd.android.package-archive")
                    .putExtra("AnimeExtensionInstaller.extra.DOWNLOAD_ID", downloadId)
                    .putExtra(EXTRA_EXTENSION_KIND, ApkExtensionKind.MANGA.name)
                    .putExtra("EXTRA_INSTALLER", installerPref),
            )
        }
    }

    /** Removes the private copy; a package goes through the system's uninstall screen. */
    fun uninstallApk(pkgName: String) {
        // The private copy is always removed first. If a package is installed as well, the
        // uninstall screen is shown and the manager's package receiver handles the removal later.
        // Otherwise the extension is unregistered right away.
        MangaExtensionLoader.uninstallPrivateExtension(context, pkgName)
        if (context.isPackageInstalled(pkgName)) {
            context.startActivity(
                Intent(Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:$pkgName")).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
            return
        }
        Injekt.get<MangaExtensionManager>().unregisterExtension(pkgName)
    }

    fun deleteDownload(pkgName: String) {
        activeDownloads.remove(pkgName)?.let { id ->
            if (id >= 0L) downloadManager.remove(id)
            downloadManagerIdRegistry.idsByPackageName.remove(pkgName)
            downloadsStateFlows.remove(id)
            downloadIdToPkgName.remove(id)
            handledDownloadIds.remove(id)
        }
        // Runs even when the package had no active download, so a stray receiver is still
        // unregistered once nothing is active.
        if (activeDownloads.isEmpty() && downloadReceiver.isRegistered) downloadReceiver.unregister()
    }

    fun updateInstallStep(downloadId: Long, step: InstallStep) {
        // Updates for ids without a flow, such as deleted ones, are ignored.
        downloadsStateFlows[downloadId]?.value = step
    }

    inner class DownloadCompletionReceiver : BroadcastReceiver() {
        var isRegistered = false

        fun register() {
            isRegistered = true
            // RECEIVER_EXPORTED lets the system's download-complete broadcast reach this receiver.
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
            // A missing extra reads as 0. Ids that are not currently active, including superseded
            // ones, are ignored.
            val id = intent?.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0) ?: return
            if (id in activeDownloads.values) handleDownloadCompletion(id)
        }
    }
}
