package eu.kanade.tachiyomi.ui.reader.novel

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen

/** The novel reader (nreader part); its smallest form, opened on a chapter. */
class NovelReaderScreen(
    val chapterId: Long,
    val sourceId: Long? = null,
    val seriesId: Long? = null,
) : Screen() {
    @Composable
    override fun Content() = Unit
}
