package eu.kanade.tachiyomi.extension.anime

import android.content.Context
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.extension.api.ExtensionStoreIndex
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.network.NetworkHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.model.legacyBaseUrl
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The anime extensions: the sources of the installed ones, and the ones the stores list. */
open class AnimeExtensionManager(private val context: Context) {
    open val installedSourcesFlow: StateFlow<List<AnimeSource>> = MutableStateFlow(emptyList())

    private val _available = MutableStateFlow<List<AnimeExtension.Available>>(emptyList())
    val availableExtensionsFlow: StateFlow<List<AnimeExtension.Available>> = _available.asStateFlow()

    /** Reads every store's extension list again. */
    suspend fun findAvailableExtensions() {
        val stores = Injekt.get<AnimeExtensionStoreRepository>().getAll()
        _available.value = ExtensionStoreIndex(Injekt.get<NetworkHelper>().client, Injekt.get()).fetch(stores).map { (store, entry) ->
            val base = store.legacyBaseUrl().trimEnd('/')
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
    }
}
