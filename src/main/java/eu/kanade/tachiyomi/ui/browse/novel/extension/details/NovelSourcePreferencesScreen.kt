package eu.kanade.tachiyomi.ui.browse.novel.extension.details

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen

/** A novel source's own settings (browse part): its smallest form here. */
class NovelSourcePreferencesScreen(val sourceId: Long) : Screen() {
    @Composable
    override fun Content() = Unit
}
