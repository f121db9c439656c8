package eu.kanade.tachiyomi.extension.installer

/** Who fetches an extension APK: Android's DownloadManager or the app's own OkHttp client. */
enum class ApkDownloadBackend {
    AUTO,
    DOWNLOAD_MANAGER,
    OKHTTP,
}
