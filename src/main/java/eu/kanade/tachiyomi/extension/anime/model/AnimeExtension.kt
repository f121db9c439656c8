/*
 * Gives the manager and installers one type for an extension in any state. The shared identity
 * fields are abstract, and each subclass adds only what its state needs, so callers can match on
 * the subclass to tell a store listing from an installed or an untrusted package.
 */
package eu.kanade.tachiyomi.extension.anime.model

import eu.kanade.tachiyomi.animesource.AnimeSource

/** An anime extension: one listed by a store ([Available]), one installed ([Installed]) or one not yet trusted ([Untrusted]). */
sealed class AnimeExtension {
    abstract val name: String
    abstract val pkgName: String
    abstract val versionName: String
    abstract val versionCode: Long
    abstract val lang: String
    abstract val isNsfw: Boolean

    /** The extensions library version: the version name without its last part ("1.4.3" is 1.4). */
    val libVersion: Double get() = versionName.substringBeforeLast('.').toDoubleOrNull() ?: 0.0

    /**
     * hasUpdate, repoUrl and repoName are filled in by the manager from store listings. The
     * manager flattens sources into its source flow.
     */
    data class Installed(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        override val isNsfw: Boolean,
        val sources: List<AnimeSource>,
        val hasUpdate: Boolean = false,
        val isShared: Boolean,
        val repoUrl: String? = null,
        val repoName: String? = null,
    ) : AnimeExtension()

    data class Untrusted(
        override val name: String,
        override val pkgName: String,
        override val versionName: String,
        override val versionCode: Long,
        override val lang: String,
        override val isNsfw: Boolean,
        val signatureHash: String,
    ) : AnimeExtension()

    /**
     * repoUrl is the store's base URL without a trailing slash; installExtension appends /apk/ and
     * apkName to it.
     */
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
    ) : AnimeExtension()
}
