/*
 * Wraps one ExtensionApkLoader set up for anime extensions and turns each of its Loaded results
 * into AnimeExtension.Installed. Every public call hands straight to that loader, so what happens
 * for a missing package or an unreadable file is whatever the loader returns.
 */
package eu.kanade.tachiyomi.extension.anime.util

import android.content.Context
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.extension.util.ExtensionApkLoader
import java.io.File

/** Loads anime extensions: installed packages with the `tachiyomi.animeextension` feature and private ones under `exts_anime`. */
internal object AnimeExtensionLoader {
    private val loader = ExtensionApkLoader("tachiyomi.animeextension", "exts_anime", "Aniyomi: ")

    fun loadExtensions(context: Context): List<AnimeExtension.Installed> = loader.loadAll(context).map(::toInstalled)

    fun loadExtensionFromPkgName(context: Context, pkgName: String): AnimeExtension.Installed? =
        loader.load(context, pkgName)?.let(::toInstalled)

    fun installPrivateExtensionFile(context: Context, file: File): Boolean = loader.installPrivate(context, file)

    fun uninstallPrivateExtension(context: Context, pkgName: String) {
        loader.uninstallPrivate(context, pkgName)
    }

    /**
     * Copies the loader's metadata field by field. Sources keeps only the entries that are
     * AnimeSource, so any other source type in the APK is dropped, and an extension with none ends
     * up with an empty list.
     */
    private fun toInstalled(loaded: ExtensionApkLoader.Loaded) = AnimeExtension.Installed(
        name = loaded.name,
        pkgName = loaded.pkgName,
        versionName = loaded.versionName,
        versionCode = loaded.versionCode,
        lang = loaded.lang,
        isNsfw = loaded.isNsfw,
        sources = loaded.sources.filterIsInstance<AnimeSource>(),
        isShared = loaded.isShared,
    )
}
