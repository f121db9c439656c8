package tachiyomi.domain.extension.novel.model

/**
 * A JS novel source plugin.
 */
sealed class NovelPlugin {
    abstract val id: String
    abstract val name: String

    /** A plugin installed on the device, as the novel_plugins table stores it. */
    data class Installed(
        override val id: String,
        override val name: String,
        val site: String,
        val lang: String,
        val versionCode: Int,
        val versionName: String,
        val url: String,
        val iconUrl: String?,
        val customJs: String?,
        val customCss: String?,
        val hasSettings: Boolean,
        val sha256: String,
        val repoUrl: String,
        val repoName: String?,
    ) : NovelPlugin()

    /** A plugin offered by a repo index, not (or not in this version) installed. */
    data class Available(
        override val id: String,
        override val name: String,
        val site: String,
        val lang: String,
        val versionCode: Int,
        val url: String,
        val iconUrl: String?,
        val customJs: String?,
        val customCss: String?,
        val hasSettings: Boolean,
        val sha256: String,
        val repoUrl: String,
        val repoName: String,
        val nsfw: Boolean = false,
    ) : NovelPlugin()

    /** A downloaded plugin whose script does not match the checksum its repo published; not loaded until trusted. */
    data class Untrusted(
        override val id: String,
        override val name: String,
        val lang: String,
        val versionCode: Int,
        val iconUrl: String?,
        val sha256: String,
        val repoUrl: String,
    ) : NovelPlugin()
}
