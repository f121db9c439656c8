package eu.kanade.tachiyomi.ui.reader.novel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import tachiyomi.presentation.core.components.material.Scaffold

/**
 * The novel reader for [chapterId] (smallest form: the reader part brings the renderer; this one
 * only stands where history and updates open a chapter).
 */
class NovelReaderScreen(
    val chapterId: Long,
    val sourceId: Long? = null,
    val seriesId: Long? = null,
) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        Scaffold(topBar = { AppBar(title = null, navigateUp = navigator::pop) }) { padding ->
            Box(Modifier.fillMaxSize().padding(padding).testTag("novel_reader:$chapterId"))
        }
    }
}
