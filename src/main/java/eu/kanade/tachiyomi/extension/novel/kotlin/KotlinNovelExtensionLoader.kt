package eu.kanade.tachiyomi.extension.novel.kotlin

import android.content.pm.PackageInfo
import android.content.pm.PackageManager

/** Recognises Kotlin novel extension APKs: packages with the `tachiyomi.novelextension` feature. */
object KotlinNovelExtensionLoader {
    const val PACKAGE_FLAGS = PackageManager.GET_CONFIGURATIONS or PackageManager.GET_META_DATA

    fun isPackageAnExtension(pkgInfo: PackageInfo): Boolean =
        pkgInfo.reqFeatures.orEmpty().any { it.name == "tachiyomi.novelextension" }
}
