/*
 * Two independent flags, one for theme controls and one for background controls.
 */
package eu.kanade.presentation.reader.novel

internal data class AppearanceControlState(
    val themeControlsEnabled: Boolean,
    val backgroundControlsEnabled: Boolean,
)
