/*
 * Light, dark or the system's setting; UiPreferences defaults to SYSTEM.
 */
package eu.kanade.domain.ui.model

enum class ThemeMode {
    LIGHT,
    DARK,
    SYSTEM,
}
