package eu.kanade.tachiyomi.ui.history.novel

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen

/** The novel's own screen, opened from its cover in the history list. */
class NovelHistoryMangaScreen(val novelId: Long) : Screen() {

    @Composable
    override fun Content() {
        NovelScreen(novelId).Content()
    }
}
