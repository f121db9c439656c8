/*
 * Shows the novel reader's font preview row. It reads the current font name from state and passes
 * it to NovelReaderFontPreviewRow with the font list and three callback objects. It must be called
 * inside a ColumnScope, because invoke is an extension on that scope.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import tachiyomi.core.common.preference.Preference

private class SettingsNovelReaderScreenFontPreviewContent(
    private val fonts: List<*>,
    private val fontPref: Preference<*>,
    private val launcher: ManagedActivityResultLauncher<*, *>,
    private val fontNameState: State<String>,
    private val sizeState: MutableIntState,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        val selectedFont = fontNameState.value
        // Each callback is wrapped in remember, so the same instance is kept across recompositions
        // until one of the listed keys changes.
        val onClickLambda = remember(fontPref) { SettingsDownloadScreenPreferenceLambda(5, fontPref) }
        val onLongClickLambda = remember(launcher) { SettingsDataScreenLauncherLambda(launcher, 4) }
        val onZoomLambda = remember(fontNameState, fontPref) { SettingsTreasuryScreenStateLambda(fontPref, fontNameState, sizeState, 2) }
        NovelReaderFontPreviewRow(selectedFont, fonts, onClickLambda, onLongClickLambda, onZoomLambda)
    }
}
