package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.entries.novel.model.toSNovel
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import tachiyomi.domain.entries.novel.interactor.GetNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.screens.LoadingScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel title screen in its smallest form (browse part): the entry's details, fetched from
 * its source on the first open, and the source's chapter list. The entry part owns the full one.
 */
class NovelScreen(
    val novelId: Long,
    val fromSource: Boolean,
) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val loaded by produceState<Pair<Novel, List<SNovelChapter>>?>(null, novelId) {
            var novel = Injekt.get<GetNovel>().await(novelId) ?: return@produceState
            val source = Injekt.get<NovelSourceManager>().getOrStub(novel.source)
            if (!novel.initialized) {
                runCatching { source.getNovelDetails(novel.toSNovel()) }.getOrNull()?.let { details ->
                    Injekt.get<NovelRepository>().updateNovel(
                        NovelUpdate(
                            id = novel.id,
                            author = details.author,
                            description = details.description,
                            genre = details.genre?.split(",")?.map { it.trim() },
                            thumbnailUrl = details.thumbnail_url ?: novel.thumbnailUrl,
                            initialized = true,
                        ),
                    )
                    novel = Injekt.get<GetNovel>().await(novelId) ?: novel
                }
            }
            val chapters = runCatching { source.getChapterList(novel.toSNovel()) }.getOrDefault(emptyList())
            value = novel to chapters
        }
        Scaffold(topBar = { AppBar(title = loaded?.first?.displayTitle, navigateUp = navigator::pop) }) { padding ->
            val (novel, chapters) = loaded ?: return@Scaffold LoadingScreen(Modifier.padding(padding))
            LazyColumn(contentPadding = padding) {
                item {
                    Text(novel.displayTitle, style = MaterialTheme.typography.titleLarge, modifier = Modifier.padding(16.dp))
                    novel.author?.let { Text(it, modifier = Modifier.padding(horizontal = 16.dp)) }
                    novel.displayDescription?.let { Text(it, modifier = Modifier.padding(16.dp)) }
                }
                items(chapters) { Text(it.name, modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp)) }
            }
        }
    }
}
