package eu.kanade.tachiyomi.extension.installer

/** Who installs a downloaded APK; one for each installer preference. */
enum class ApkInstallBackend {
    LEGACY,
    PACKAGE_INSTALLER,
    SHIZUKU,
    DHIZUKU,
    PRIVATE,
}
