package eu.kanade.tachiyomi.extension.manga.model

/** A manga extension: one listed by a store ([Available]). */
sealed class MangaExtension {
    abstract val name: String
    abstract val pkgName: String
    abstract val versionName: String
    abstract val versionCode: Long
    abstract val lang: String
    abstract val isNsfw: Boolean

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
