package eu.kanade.tachiyomi.ui.entries.manga.track

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen

/** The tracking sheet (tracking part); its smallest form. */
class MangaTrackInfoDialogHomeScreen(
    val entryId: Long,
    val sourceId: Long,
    val title: String,
    val header: String,
    val isNovel: Boolean,
) : Screen() {
    @Composable
    override fun Content() = Unit
}
