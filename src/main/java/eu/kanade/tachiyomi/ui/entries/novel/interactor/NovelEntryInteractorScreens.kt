package eu.kanade.tachiyomi.ui.entries.novel.interactor

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen

// Migration search and the category change screen come with the browse and library parts.
class SearchNovelScreen(val novelId: Long) : Screen() {
    @Composable
    override fun Content() = Unit
}

class ChangeNovelCategoryScreen(val novelIds: List<Long>) : Screen() {
    @Composable
    override fun Content() = Unit
}
