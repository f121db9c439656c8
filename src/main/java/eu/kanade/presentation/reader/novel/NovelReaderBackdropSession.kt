package eu.kanade.presentation.reader.novel

import androidx.compose.ui.graphics.Color
import eu.kanade.tachiyomi.ui.reader.novel.novelReaderWindowBackdrop

/** The backdrop colour the open novel reader last asked for (null: the theme's). */
object NovelReaderBackdropSession {
    val backgroundColor: Color? get() = novelReaderWindowBackdrop.value
}
