/*
 * Adapts the shared APK loader to manga extensions. One ExtensionApkLoader, set up with the manga
 * feature name, the private `exts` directory and a name prefix, does the scanning, installing and
 * removal. Every loaded result is copied into MangaExtension.Installed.
 */
package eu.kanade.tachiyomi.extension.manga.util

import android.content.Context
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.extension.util.ExtensionApkLoader
import eu.kanade.tachiyomi.source.Source
import java.io.File

/** Loads manga extensions: installed packages with the `tachiyomi.extension` feature and private ones under `exts`. */
internal object MangaExtensionLoader {
    private val loader = ExtensionApkLoader("tachiyomi.extension", "exts", "Tachiyomi: ")

    /**
     * Each loaded extension maps one-to-one to an Installed value, in the loader's order.
     */
    fun loadExtensions(context: Context): List<MangaExtension.Installed> = loader.loadAll(context).map(::toInstalled)

    /**
     * Null from the loader passes straight through.
     */
    fun loadExtensionFromPkgName(context: Context, pkgName: String): MangaExtension.Installed? =
        loader.load(context, pkgName)?.let(::toInstalled)

    fun installPrivateExtensionFile(context: Context, file: File): Boolean = loader.installPrivate(context, file)

    fun uninstallPrivateExtension(context: Context, pkgName: String) {
        loader.uninstallPrivate(context, pkgName)
    }

    /**
     * Only loaded sources that are manga Source instances are kept; any other objects are dropped
     * silently. For example, a loaded list holding one Source and one other object gives sources
     * of size one.
     */
    private fun toInstalled(loaded: ExtensionApkLoader.Loaded) = MangaExtension.Installed(
        name = loaded.name,
        pkgName = loaded.pkgName,
        versionName = loaded.versionName,
        versionCode = loaded.versionCode,
        lang = loaded.lang,
        isNsfw = loaded.isNsfw,
        sources = loaded.sources.filterIsInstance<Source>(),
        isShared = loaded.isShared,
    )
}
