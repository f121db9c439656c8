package eu.kanade.tachiyomi.extension.manga.model

import eu.kanade.tachiyomi.source.Source

/** A manga extension: one listed by a store ([Available]) or one installed ([Installed]). */
sealed class MangaExtension {
    abstract val name: String
    abstract val pkgName: String
    abstract val versionName: String
    abstract val versionCode: Long
    abstract val lang: String
    abstract val isNsfw: Boolean

    data class Installed(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        override val isNsfw: Boolean,
        val sources: List<Source>,
        val hasUpdate: Boolean = false,
        val isShared: Boolean,
        val repoUrl: String? = null,
    ) : MangaExtension()

    data class Available(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        override val isNsfw: Boolean,
        val apkName: String,
        val iconUrl: String,
        val repoUrl: String,
        val repoName: String,
    ) : MangaExtension()
}
