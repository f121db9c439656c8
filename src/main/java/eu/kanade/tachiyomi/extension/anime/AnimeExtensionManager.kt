/*
 * Keeps three StateFlows: installed extensions, the sources they provide, and store listings.
 * Construction loads the installed extensions and then registers a package receiver whose
 * callbacks call reloadAndRegisterExtension and unregisterExtension. Every change to the installed
 * list goes through setInstalled, which checks the list against the current listings and rebuilds
 * the source list. Install, update, cancel and uninstall only pass a URL or package name to the
 * installer and do not touch the lists themselves.
 */
package eu.kanade.tachiyomi.extension.anime

import android.content.Context
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.extension.InstallStep
import eu.kanade.tachiyomi.extension.api.ExtensionStoreIndex
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstallReceiver
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionInstaller
import eu.kanade.tachiyomi.extension.anime.util.AnimeExtensionLoader
import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.model.legacyBaseUrl
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The anime extensions: the installed ones (packages and private copies) with their sources, and
 * the ones the stores list; installs, updates and uninstalls them through [installer].
 */
open class AnimeExtensionManager(private val context: Context) {

    /**
     * Created on the first install-related call. The cast means the constructor's context must be
     * the App instance itself, or that first call fails with a ClassCastException.
     */
    internal val installer by lazy { AnimeExtensionInstaller(context as App) }

    private val _installed = MutableStateFlow<List<AnimeExtension.Installed>>(emptyList())
    val installedExtensionsFlow: StateFlow<List<AnimeExtension.Installed>> = _installed.asStateFlow()

    private val _installedSources = MutableStateFlow<List<AnimeSource>>(emptyList())
    open val installedSourcesFlow: StateFlow<List<AnimeSource>> = _installedSources.asStateFlow()

    private val _available = MutableStateFlow<List<AnimeExtension.Available>>(emptyList())
    val availableExtensionsFlow: StateFlow<List<AnimeExtension.Available>> = _available.asStateFlow()

    /**
     * Listings are still empty at this point, so every installed entry starts with hasUpdate false
     * until findAvailableExtensions runs.
     */
    init {
        setInstalled(AnimeExtensionLoader.loadExtensions(context))
        AnimeExtensionInstallReceiver(
            object : AnimeExtensionInstallReceiver.Listener {
                override fun onExtensionAdded(pkgName: String) = reloadAndRegisterExtension(pkgName)
                override fun onExtensionRemoved(pkgName: String) = unregisterExtension(pkgName)
            },
        ).register(context)
    }

    /** Reads every store's extension list again. */
    suspend fun findAvailableExtensions() {
        val stores = Injekt.get<AnimeExtensionStoreRepository>().getAll()
        // The whole listing is replaced, not merged. A package no store returns any more
        // disappears from the available list.
        _available.value = ExtensionStoreIndex(Injekt.get<NetworkHelper>().client, Injekt.get()).fetch(stores).map { (store, entry) ->
            val base = store.legacyBaseUrl().trimEnd('/')
            // substringAfter keeps the whole name when the prefix is missing. Trailing slashes are
            // trimmed so that a base ending in '/' still gives a single slash before icon/ here
            // and before apk/ in installExtension. Only nsfw == 1 counts as NSFW.
            AnimeExtension.Available(
                name = entry.name.substringAfter("Aniyomi: "),
                pkgName = entry.pkg,
                versionName = entry.version,
                versionCode = entry.code,
                lang = entry.lang,
                isNsfw = entry.nsfw == 1,
                apkName = entry.apk,
                iconUrl = "$base/icon/${entry.pkg}.png",
                repoUrl = base,
                repoName = store.name,
            )
        }
        // Reapplies the installed list so that hasUpdate and the repository fields reflect the new
        // listings.
        setInstalled(_installed.value)
    }

    /** Downloads and installs [extension]; the flow reports each step. */
    fun installExtension(extension: AnimeExtension.Available): Flow<InstallStep> =
        installer.downloadAndInstall("${extension.repoUrl}/apk/${extension.apkName}", extension)

    /** Installs the newest listed version of [extension], or does nothing when no store lists it. */
    fun updateExtension(extension: AnimeExtension.Installed): Flow<InstallStep>? {
        // Several stores may list the same package. The listing with the highest versionCode wins;
        // for example, codes 12 and 14 pick 14.
        val available = _available.value.filter { it.pkgName == extension.pkgName }.maxByOrNull { it.versionCode }
            ?: return null
        return installExtension(available)
    }

    /**
     * Cancelling and uninstalling are keyed by package name only.
     */
    fun cancelInstallUpdateExtension(extension: AnimeExtension) {
        installer.deleteDownload(extension.pkgName)
    }

    fun uninstallExtension(extension: AnimeExtension) {
        installer.uninstallApk(extension.pkgName)
    }

    /** Loads [pkgName] again (after an install) and registers its sources. */
    fun reloadAndRegisterExtension(pkgName: String) {
        // A package the loader returns null for leaves the list unchanged.
        val loaded = AnimeExtensionLoader.loadExtensionFromPkgName(context, pkgName) ?: return
        // Dropping any entry with the same package before appending the new one keeps one entry
        // per package across reinstalls and updates.
        setInstalled(_installed.value.filterNot { it.pkgName == pkgName } + loaded)
    }

    fun unregisterExtension(pkgName: String) {
        setInstalled(_installed.value.filterNot { it.pkgName == pkgName })
    }

    private fun setInstalled(installed: List<AnimeExtension.Installed>) {
        val available = _available.value
        // Listings of the same package decide each entry's fields. An installed versionCode of 12
        // checked against listings 12 and 14 gives hasUpdate true. repoUrl and repoName come from
        // the first listing, or keep their old values when no store lists the package. The result
        // is sorted by name.
        _installed.value = installed.map { ext ->
            val listed = available.filter { it.pkgName == ext.pkgName }
            ext.copy(
                hasUpdate = listed.any { it.versionCode > ext.versionCode },
                repoUrl = listed.firstOrNull()?.repoUrl ?: ext.repoUrl,
                repoName = listed.firstOrNull()?.repoName ?: ext.repoName,
            )
        }.sortedBy { it.name }
        // Derived from the list just stored, so both flows describe the same extensions.
        _installedSources.update { _installed.value.flatMap { it.sources } }
    }
}
