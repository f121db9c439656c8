package eu.kanade.tachiyomi.extension.installer

/** What an extension APK holds: a manga or anime extension, or a Kotlin novel extension. */
enum class ApkExtensionKind {
    MANGA,
    ANIME,
    NOVEL_KOTLIN,
}
