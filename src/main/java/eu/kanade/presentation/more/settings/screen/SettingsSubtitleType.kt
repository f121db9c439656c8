package eu.kanade.presentation.more.settings.screen

/** Where a settings entry's subtitle comes from: its string resource, or the app name and version. */
enum class SettingsSubtitleType {
    Resource,
    AppVersion,
}
