package eu.kanade.tachiyomi.ui.reader.novel

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color

/**
 * The colour the window shows behind the novel reader (null: the theme's), so screen transitions
 * into and out of the reader do not flash the app background.
 */
val novelReaderWindowBackdrop = mutableStateOf<Color?>(null)

fun updateNovelReaderWindowBackdrop(color: Color?) {
    novelReaderWindowBackdrop.value = color
}
