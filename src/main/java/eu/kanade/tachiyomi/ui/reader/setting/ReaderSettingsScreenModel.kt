package eu.kanade.tachiyomi.ui.reader.setting

import eu.kanade.tachiyomi.ui.reader.ReaderViewModel
import kotlinx.coroutines.flow.StateFlow
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * What the reader's settings dialogs work on: the open manga's reading mode and orientation
 * (changed through [onChangeReadingMode] / [onChangeOrientation]) and the reader preferences.
 */
class ReaderSettingsScreenModel(
    val readerState: StateFlow<ReaderViewModel.State>,
    val hasDisplayCutout: Boolean,
    val onChangeReadingMode: (ReadingMode) -> Unit,
    val onChangeOrientation: (ReaderOrientation) -> Unit,
    val preferences: ReaderPreferences = Injekt.get(),
) {
    /** The manga's own reading mode (DEFAULT when it follows the global one). */
    fun mangaReadingMode(): ReadingMode =
        ReadingMode.fromPreference((readerState.value.manga?.viewerFlags ?: 0L).toInt() and ReadingMode.MASK)

    fun mangaOrientation(): ReaderOrientation =
        ReaderOrientation.fromPreference((readerState.value.manga?.viewerFlags ?: 0L).toInt() and ReaderOrientation.MASK)
}
