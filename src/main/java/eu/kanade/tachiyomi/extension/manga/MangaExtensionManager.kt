package eu.kanade.tachiyomi.extension.manga

import android.content.Context
import eu.kanade.tachiyomi.extension.api.ExtensionStoreIndex
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.source.Source
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import priverix.domain.extensionstore.model.legacyBaseUrl
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The manga extensions: the sources of the installed ones, and the ones the stores list. */
open class MangaExtensionManager(private val context: Context) {
    open val installedSourcesFlow: StateFlow<List<Source>> = MutableStateFlow(emptyList())

    private val _available = MutableStateFlow<List<MangaExtension.Available>>(emptyList())
    val availableExtensionsFlow: StateFlow<List<MangaExtension.Available>> = _available.asStateFlow()

    /** Reads every store's extension list again. */
    suspend fun findAvailableExtensions() {
        val stores = Injekt.get<MangaExtensionStoreRepository>().getAll()
        _available.value = ExtensionStoreIndex(Injekt.get<NetworkHelper>().client, Injekt.get()).fetch(stores).map { (store, entry) ->
            val base = store.legacyBaseUrl().trimEnd('/')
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
            )
        }
    }
}
