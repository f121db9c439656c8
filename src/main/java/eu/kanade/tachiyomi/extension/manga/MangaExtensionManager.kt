/*
 * Holds three StateFlows: the installed manga extensions, all of their sources flattened, and the
 * extensions the stores list. The installed list loads when the manager is built and is reloaded
 * or trimmed as package broadcasts arrive, while store listings are fetched again on demand. Every
 * change to the installed list goes through setInstalled, which recomputes update flags and repo
 * URLs against the current listings, so refreshing the listings also refreshes the installed
 * entries. Install, update, cancel and uninstall all go to the installer, which is created lazily.
 */
package eu.kanade.tachiyomi.extension.manga

import android.content.Context
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallReceiver
import eu.kanade.tachiyomi.extension.api.ExtensionStoreIndex
import eu.kanade.tachiyomi.extension.manga.model.AvailableSources
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.extension.manga.util.MangaExtensionInstaller
import eu.kanade.tachiyomi.extension.manga.util.MangaExtensionLoader
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.source.Source
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import priverix.domain.extensionstore.model.legacyBaseUrl
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga extensions: the installed ones (packages and private copies) with their sources, and
 * the ones the stores list; installs, updates and uninstalls them through [installer].
 */
open class MangaExtensionManager(private val context: Context) {

    /**
     * The context is cast to App on first use, so a manager built with any other Context throws
     * ClassCastException here.
     */
    internal val installer by lazy { MangaExtensionInstaller(context as App) }

    private val _installed = MutableStateFlow<List<MangaExtension.Installed>>(emptyList())
    val installedExtensionsFlow: StateFlow<List<MangaExtension.Installed>> = _installed.asStateFlow()

    private val _installedSources = MutableStateFlow<List<Source>>(emptyList())
    open val installedSourcesFlow: StateFlow<List<Source>> = _installedSources.asStateFlow()

    private val _available = MutableStateFlow<List<MangaExtension.Available>>(emptyList())
    val availableExtensionsFlow: StateFlow<List<MangaExtension.Available>> = _available.asStateFlow()

    init {
        // Loads synchronously while the manager is built, before the package receiver is
        // registered.
        setInstalled(MangaExtensionLoader.loadExtensions(context))
        // The package broadcasts name any extension; a package that is no manga extension loads as nothing.
        AnimeExtensionInstallReceiver(
            object : AnimeExtensionInstallReceiver.Listener {
                override fun onExtensionAdded(pkgName: String) = reloadAndRegisterExtension(pkgName)
                override fun onExtensionRemoved(pkgName: String) = unregisterExtension(pkgName)
            },
        ).register(context)
    }

    /** Reads every store's extension list again. */
    suspend fun findAvailableExtensions() {
        val stores = Injekt.get<MangaExtensionStoreRepository>().getAll()
        // A trailing '/' is trimmed from the base so that the icon URL here and the "/apk/" URL in
        // installExtension do not get a double slash.
        _available.value = ExtensionStoreIndex(Injekt.get<NetworkHelper>().client, Injekt.get()).fetch(stores).map { (store, entry) ->
            val base = store.legacyBaseUrl().trimEnd('/')
            // substringAfter returns the whole name when the "Tachiyomi: " prefix is missing. Each
            // source id goes through toLong, which throws NumberFormatException for a non-numeric
            // id, and this happens outside the fetch's per-store catch.
            MangaExtension.Available(
                name = entry.name.substringAfter("Tachiyomi: "),
                pkgName = entry.pkg,
                versionName = entry.version,
                versionCode = entry.code,
                lang = entry.lang,
                isNsfw = entry.nsfw == 1,
                apkName = entry.apk,
                iconUrl = "$base/icon/${entry.pkg}.png",
                repoUrl = base,
                repoName = store.name,
                sources = entry.sources.map { AvailableSources(it.id.toLong(), it.lang, it.name, it.baseUrl) },
            )
        }
        // Runs the installed list through setInstalled again so that hasUpdate and repoUrl reflect
        // the new listings.
        setInstalled(_installed.value)
    }

    /** Downloads and installs [extension]; the flow reports each step. */
    fun installExtension(extension: MangaExtension.Available): Flow<InstallStep> =
        installer.downloadAndInstall("${extension.repoUrl}/apk/${extension.apkName}", extension)

    /** Installs the newest listed version of [extension], or null when no store lists it. */
    fun updateExtension(extension: MangaExtension.Installed): Flow<InstallStep>? {
        // When several stores list the package, the highest versionCode wins; for example, codes
        // 12 and 15 give 15.
        val available = _available.value.filter { it.pkgName == extension.pkgName }.maxByOrNull { it.versionCode }
            ?: return null
        return installExtension(available)
    }

    fun cancelInstallUpdateExtension(extension: MangaExtension) {
        installer.deleteDownload(extension.pkgName)
    }

    fun uninstallExtension(extension: MangaExtension) {
        installer.uninstallApk(extension.pkgName)
    }

    /** Loads [pkgName] again (after an install) and registers its sources. */
    fun reloadAndRegisterExtension(pkgName: String) {
        // A package that does not load as a manga extension returns here and leaves the list as it
        // was.
        val loaded = MangaExtensionLoader.loadExtensionFromPkgName(context, pkgName) ?: return
        // Any earlier entry for the package is replaced, so the list keeps one entry per package.
        setInstalled(_installed.value.filterNot { it.pkgName == pkgName } + loaded)
    }

    fun unregisterExtension(pkgName: String) {
        setInstalled(_installed.value.filterNot { it.pkgName == pkgName })
    }

    /**
     * hasUpdate is true when any listing has a higher versionCode: installed 10 against listings 9
     * and 11 gives true. repoUrl comes from the first listing, or keeps its own value when nothing
     * is listed. The result is sorted by name, and the sources flow is rebuilt from it.
     */
    private fun setInstalled(installed: List<MangaExtension.Installed>) {
        val available = _available.value
        _installed.value = installed.map { ext ->
            val listed = available.filter { it.pkgName == ext.pkgName }
            ext.copy(
                hasUpdate = listed.any { it.versionCode > ext.versionCode },
                repoUrl = listed.firstOrNull()?.repoUrl ?: ext.repoUrl,
            )
        }.sortedBy { it.name }
        _installedSources.value = _installed.value.flatMap { it.sources }
    }
}
