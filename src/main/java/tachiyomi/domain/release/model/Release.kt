package tachiyomi.domain.release.model

/**
 * One published release: its [version] tag, changelog [info], the release page and the APK
 * download link.
 */
data class Release(
    val version: String,
    val info: String,
    val releaseLink: String,
    val downloadLink: String,
)
