package tachiyomi.domain.release.model

/**
 * One published release: its [version] tag, changelog [info], the release page, the APK
 * download link and the day it was published ("" when unknown).
 */
data class Release(
    val version: String,
    val info: String,
    val releaseLink: String,
    val downloadLink: String,
    val releaseDate: String = "",
)
