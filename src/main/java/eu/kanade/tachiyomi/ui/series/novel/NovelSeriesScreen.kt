package eu.kanade.tachiyomi.ui.series.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.novel.novelReadingOrderComparator
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import kotlinx.coroutines.launch
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.series.novel.interactor.GetNovelSeriesWithEntries
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * A series' novels in their order (a novel opens its title screen); Continue opens the reader on
 * the series' first unread chapter, with the series, so the reader hands off to the next novel.
 */
class NovelSeriesScreen(val seriesId: Long) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        val series by produceState(initialValue = null as Pair<tachiyomi.domain.series.novel.model.NovelSeries, List<tachiyomi.domain.entries.novel.model.Novel>>?, seriesId) {
            value = Injekt.get<GetNovelSeriesWithEntries>().await(seriesId)
        }
        val novels = series?.second.orEmpty()
        Scaffold(
            topBar = { AppBar(title = series?.first?.title, navigateUp = navigator::pop) },
        ) { padding ->
            LazyColumn(modifier = Modifier.padding(padding)) {
                item {
                    TextButton(
                        onClick = {
                            scope.launch {
                                val chapters = Injekt.get<NovelChapterRepository>()
                                val target = novels.firstNotNullOfOrNull { novel ->
                                    chapters.getChapterByNovelId(novel.id, applyScanlatorFilter = true)
                                        .sortedWith(novelReadingOrderComparator)
                                        .firstOrNull { !it.read }
                                        ?.let { novel to it }
                                } ?: return@launch
                                navigator.push(NovelReaderScreen(target.second.id, target.first.source, seriesId))
                            }
                        },
                    ) { Text(stringResource(MR.strings.action_resume)) }
                }
                items(novels, key = { it.id }) { novel ->
                    ListItem(
                        headlineContent = { Text(novel.title) },
                        modifier = Modifier.clickable { navigator.push(NovelScreen(novel.id, false)) },
                    )
                }
            }
        }
    }
}
