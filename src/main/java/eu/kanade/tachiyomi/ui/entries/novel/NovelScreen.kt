package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.presentation.core.components.material.Scaffold
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A novel's screen (smallest form: the entry part brings the chapter list and actions; this one
 * shows the novel's title where history and updates open it).
 */
class NovelScreen(
    val novelId: Long,
    val fromSource: Boolean = false,
) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        var title by remember { mutableStateOf<String?>(null) }
        LaunchedEffect(novelId) { title = Injekt.get<NovelRepository>().getNovelById(novelId).title }
        Scaffold(topBar = { AppBar(title = title, navigateUp = navigator::pop) }) {}
    }
}
