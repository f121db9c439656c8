package eu.kanade.tachiyomi.extension.manga.model

import eu.kanade.tachiyomi.source.Source

/** A manga extension: one listed by a store ([Available]), one installed ([Installed]) or one not yet trusted ([Untrusted]). */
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

    data class Untrusted(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        override val isNsfw: Boolean,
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
        val sources: List<AvailableSources> = emptyList(),
    ) : MangaExtension() {
        /** The extensions library version: the version name without its last part ("1.4.3" is 1.4). */
        val libVersion: Double get() = versionName.substringBeforeLast('.').toDoubleOrNull() ?: 0.0
    }
}

/** A source that a store lists for an extension; its site is what the extension's website action opens. */
data class AvailableSources(val id: Long, val lang: String, val name: String, val baseUrl: String)
