/*
 * Finds, loads and keeps extension APKs of one feature. loadAll and load gather package info from
 * installed packages and from the private .ext copies. They pass it to the private load, which
 * instantiates the classes named in the meta-data through a PathClassLoader and wraps them in
 * Loaded. installPrivate and uninstallPrivate manage those copies, which take precedence over an
 * installed package of the same name.
 */
package eu.kanade.tachiyomi.extension.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import dalvik.system.PathClassLoader
import eu.kanade.tachiyomi.util.storage.copyAndSetReadOnlyTo
import java.io.File
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat

/**
 * Reads extension APKs of one kind ([feature]: `tachiyomi.animeextension` or `tachiyomi.extension`):
 * those installed as packages and the private ones kept in [privateDirName] under the app's files.
 * An extension names its source classes in the `<feature>.class` meta-data (`;`-separated, a
 * leading `.` is relative to its package) and may mark itself NSFW with `<feature>.nsfw` = 1.
 */
class ExtensionApkLoader(private val feature: String, private val privateDirName: String, private val namePrefix: String) {

    /** An extension's package facts and the objects its classes made. */
    data class Loaded(
        val pkgName: String,
        val name: String,
        val versionName: String,
        val versionCode: Long,
        val lang: String,
        val isNsfw: Boolean,
        val sources: List<Any>,
        val isShared: Boolean,
    )

    /**
     * The directory is not created here; only installPrivate creates it. A missing directory lists
     * as null and is read as empty.
     */
    fun privateDir(context: Context) = File(context.filesDir, privateDirName)

    /**
     * A package counts only if it declares a required feature named exactly [feature]. A package
     * with no required features is not one.
     */
    fun isPackageAnExtension(pkgInfo: PackageInfo): Boolean =
        pkgInfo.reqFeatures.orEmpty().any { it.name == feature }

    /** Every installed extension: packages first; a private copy of the same package replaces it. */
    fun loadAll(context: Context): List<Loaded> {
        val shared = installedPackages(context).mapNotNull { load(context, it, it.applicationInfo!!.sourceDir, true) }
        val private = privateDir(context).listFiles().orEmpty().filter { it.name.endsWith(".ext") }
            .mapNotNull { file -> archiveInfo(context, file)?.let { load(context, it, file.absolutePath, false) } }
        // Values on the right of the map sum win, so a private copy replaces the installed package
        // with the same name. A private copy that failed to load is absent, so the installed one
        // stays. A replaced entry keeps the installed package's position.
        return (shared.associateBy { it.pkgName } + private.associateBy { it.pkgName }).values.toList()
    }

    fun load(context: Context, pkgName: String): Loaded? {
        // A private file, once present, is used on its own. If it cannot be read or loaded the
        // result is null, with no fallback to an installed package.
        File(privateDir(context), "$pkgName.ext").takeIf { it.isFile }?.let { file ->
            return archiveInfo(context, file)?.let { load(context, it, file.absolutePath, false) }
        }
        val info = installedPackages(context).firstOrNull { it.packageName == pkgName } ?: return null
        return load(context, info, info.applicationInfo!!.sourceDir, true)
    }

    /** Checks that [file] is an extension APK and copies it read-only into the private directory. */
    fun installPrivate(context: Context, file: File): Boolean {
        val info = archiveInfo(context, file) ?: run {
            logcat(LogPriority.WARN) { "Not an extension APK: ${file.absolutePath}" }
            return false
        }
        val dir = privateDir(context).apply { mkdirs() }
        val target = File(dir, "${info.packageName}.ext")
        return try {
            // Clears any existing copy, which was left read-only, before copying over it.
            target.delete()
            file.copyAndSetReadOnlyTo(target)
            true
        } catch (e: Exception) {
            logcat(LogPriority.WARN, e) { "Failed to keep private extension ${info.packageName}" }
            // Removes a partial copy, so no half-written .ext is loaded later.
            target.delete()
            false
        }
    }

    /**
     * False when no private copy of that package exists.
     */
    fun uninstallPrivate(context: Context, pkgName: String): Boolean = File(privateDir(context), "$pkgName.ext").delete()

    private fun installedPackages(context: Context): List<PackageInfo> =
        context.packageManager.getInstalledPackages(PACKAGE_FLAGS).filter(::isPackageAnExtension)

    /**
     * Archive info for a file that is not installed carries no source paths. Setting them to the
     * file lets the package manager read its label and resources.
     */
    private fun archiveInfo(context: Context, file: File): PackageInfo? =
        context.packageManager.getPackageArchiveInfo(file.absolutePath, PACKAGE_FLAGS)
            ?.takeIf(::isPackageAnExtension)
            ?.also { it.applicationInfo?.apply { sourceDir = file.absolutePath; publicSourceDir = file.absolutePath } }

    private fun load(context: Context, info: PackageInfo, apkPath: String, isShared: Boolean): Loaded? {
        val appInfo = info.applicationInfo ?: return null
        val meta = appInfo.metaData
        // Each entry is trimmed and empty ones are dropped. With package com.ex.en.foo, ".Src;
        // org.A" gives com.ex.en.foo.Src and org.A.
        val classNames = meta?.getString("$feature.class").orEmpty().split(';').map(String::trim).filter(String::isNotEmpty)
            .map { if (it.startsWith(".")) info.packageName + it else it }
        val sources = try {
            // The app's class loader is the parent, so extension classes resolve the app's API.
            // Each class needs a no-argument constructor, and any class that fails drops the whole
            // extension.
            val loader = PathClassLoader(apkPath, context.classLoader)
            classNames.map { Class.forName(it, false, loader).getDeclaredConstructor().newInstance() }
        } catch (e: Throwable) {
            logcat(LogPriority.WARN, e) { "Extension ${info.packageName} failed to load its classes" }
            return null
        }
        val label = appInfo.nonLocalizedLabel?.toString()
            ?: runCatching { context.packageManager.getApplicationLabel(appInfo).toString() }.getOrNull()
            ?: info.packageName
        return Loaded(
            pkgName = info.packageName,
            name = label.substringAfter(namePrefix),
            versionName = info.versionName.orEmpty(),
            versionCode = info.longVersionCode,
            lang = info.packageName.split('.').let { it.getOrNull(it.size - 2) }.orEmpty(),
            isNsfw = meta?.getInt("$feature.nsfw", 0) == 1,
            sources = sources,
            isShared = isShared,
        )
    }

    companion object {
        /**
         * GET_META_DATA fills metaData for the class and NSFW keys, and GET_CONFIGURATIONS fills
         * reqFeatures for the feature check.
         */
        const val PACKAGE_FLAGS = PackageManager.GET_CONFIGURATIONS or PackageManager.GET_META_DATA
    }
}
