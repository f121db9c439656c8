/*
 * Boolean flags for placing the TTS settings; callers must give showFooterEntry, while the other
 * five default to true or false as declared.
 */
package eu.kanade.presentation.reader.novel

internal data class NovelReaderTtsSettingsPlacementSnapshot(
    val showFooterEntry: Boolean,
    val showGeneralEnableToggle: Boolean = true,
    val showGeneralBehaviorSettings: Boolean = false,
    val useVoiceSettingsIcon: Boolean = true,
    val useReaderSettingsSurface: Boolean = true,
    val useAlertDialogSurface: Boolean = false,
)
