/*
 * Shows a title's tracking sheet and the search screen it opens. The sheet lists each signed-in
 * tracker from the tracker manager, paired with the entry's track from the novel or manga track
 * subscription, and offers either removal or "Add tracking". "Add tracking" pushes the search
 * screen, passing on the entry id, the tracker id, the title as the first query and the same
 * isNovel flag. The search screen binds the picked result with the matching interactor and pops
 * back to the sheet. The sheet holds no tracks of its own and shows whatever the subscription last
 * emitted.
 */
package eu.kanade.tachiyomi.ui.entries.manga.track

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.track.manga.interactor.AddMangaTracks
import eu.kanade.domain.track.novel.interactor.AddNovelTracks
import kotlinx.coroutines.flow.map
import tachiyomi.domain.track.manga.interactor.GetMangaTracks
import tachiyomi.domain.track.manga.repository.MangaTrackRepository
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.database.models.manga.MangaTrack
import eu.kanade.tachiyomi.data.track.MangaTracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import tachiyomi.domain.track.novel.interactor.GetNovelTracks
import tachiyomi.domain.track.novel.repository.NovelTrackRepository
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The tracking sheet of a title: each signed-in tracker that keeps novels with the novel's entry
 * on it (title and chapters read), or "Add tracking", which searches the tracker for the title to
 * bind. It shows a novel's tracks ([isNovel]) or a manga's.
 */
class MangaTrackInfoDialogHomeScreen(
    val entryId: Long,
    val sourceId: Long,
    val title: String,
    val header: String,
    val isNovel: Boolean,
) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        val trackerManager = remember { Injekt.get<TrackerManager>() }
        // The tracker list starts empty until the flow emits. Because the flow is remembered,
        // recompositions keep collecting the same flow instead of subscribing again.
        val trackers by remember { trackerManager.loggedInNovelTrackersFlow() }.collectAsState(emptyList())
        // Both branches map their rows to TrackRow, so the row code below does not need to know
        // which repository the tracks came from.
        val tracks by remember {
            if (isNovel) {
                Injekt.get<GetNovelTracks>().subscribe(entryId)
                    .map { list -> list.map { TrackRow(it.trackerId, it.title, it.lastChapterRead, it.totalChapters) } }
            } else {
                Injekt.get<GetMangaTracks>().subscribe(entryId)
                    .map { list -> list.map { TrackRow(it.tracker_id, it.title, it.last_chapter_read, it.total_chapters) } }
            }
        }.collectAsState(emptyList())
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(header, style = MaterialTheme.typography.titleLarge)
            // Rows follow the signed-in trackers, so a track whose tracker is not signed in is
            // never listed. If one tracker has several tracks, find shows only the first.
            trackers.forEach { tracker ->
                val track = tracks.find { it.trackerId == tracker.id }
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    Column(Modifier.weight(1f)) {
                        Text(tracker.name, style = MaterialTheme.typography.titleMedium)
                        if (track != null) {
                            // lastChapterRead is a Double and is truncated for display, so 12.5
                            // read of 40 shows as "12 / 40".
                            Text("${track.title} · ${track.lastChapterRead.toInt()} / ${track.totalChapters}")
                        }
                    }
                    if (track == null) {
                        // The sheet's title becomes the search text the user starts from. isNovel
                        // is passed on so the bind writes the same kind of track the sheet reads.
                        TextButton(onClick = { navigator.push(NovelTrackerSearchScreen(entryId, tracker.id, title, isNovel)) }) {
                            Text(stringResource(MR.strings.add_tracking))
                        }
                    } else {
                        // The delete runs in the composition's scope. If the sheet leaves
                        // composition before it finishes, the coroutine is cancelled. The row
                        // changes only when the subscription emits again.
                        TextButton(
                            onClick = {
                                scope.launch {
                                    if (isNovel) {
                                        Injekt.get<NovelTrackRepository>().delete(entryId, tracker.id)
                                    } else {
                                        Injekt.get<MangaTrackRepository>().delete(entryId, tracker.id)
                                    }
                                }
                            },
                        ) { Text(stringResource(MR.strings.action_remove)) }
                    }
                }
            }
        }
    }
}

/** A tracker's entry as the sheet lists it. */
private data class TrackRow(val trackerId: Long, val title: String, val lastChapterRead: Double, val totalChapters: Long)

/** Searches [trackerId] for [query]; a result is bound to the novel (or manga) and the sheet goes back. */
class NovelTrackerSearchScreen(
    private val novelId: Long,
    private val trackerId: Long,
    private val query: String,
    private val isNovel: Boolean = true,
) : Screen() {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val scope = rememberCoroutineScope()
        // The tracker is looked up and cast once and then kept across recompositions. Both search
        // and bind need it as a MangaTracker.
        val tracker = remember { Injekt.get<TrackerManager>().get(trackerId) as MangaTracker }
        var text by remember { mutableStateOf(query) }
        // Null means no search has run yet. This keeps the "no results" text from showing before
        // the first search.
        var results by remember { mutableStateOf<List<MangaTrack>?>(null) }
        var failed by remember { mutableStateOf(false) }
        // Each press launches a new search and does not cancel earlier ones, so whichever search
        // finishes last sets the results.
        val search: () -> Unit = {
            scope.launch {
                // Reset first, so an earlier error does not stay on screen after a later search
                // succeeds.
                failed = false
                results = try {
                    tracker.search(text)
                } catch (e: CancellationException) {
                    // Rethrown so that leaving the screen cancels the search instead of showing it
                    // as an error.
                    throw e
                } catch (_: Exception) {
                    // A failed search clears the results, and the error text is shown in place of
                    // "no results".
                    failed = true
                    emptyList()
                }
            }
        }
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedTextField(value = text, onValueChange = { text = it }, modifier = Modifier.fillMaxWidth(), singleLine = true)
            Button(onClick = search) { Text(stringResource(MR.strings.action_search)) }
            when {
                // failed is checked first, so an error with an empty list shows only the error
                // message.
                failed -> Text(stringResource(MR.strings.unknown_error))
                results?.isEmpty() == true -> Text(stringResource(MR.strings.no_results_found))
            }
            LazyColumn {
                // Before any search, orEmpty gives an empty list and nothing is drawn.
                items(results.orEmpty()) { item ->
                    Text(
                        "${item.title} (${item.total_chapters})",
                        Modifier.fillMaxWidth().clickable {
                            scope.launch {
                                try {
                                    // The id given to this screen is used as the entry id for both
                                    // kinds of track, matching the sheet's entryId.
                                    if (isNovel) {
                                        Injekt.get<AddNovelTracks>().bind(tracker, item, novelId)
                                    } else {
                                        Injekt.get<AddMangaTracks>().bind(tracker, item, novelId)
                                    }
                                    // The screen pops only after the bind returns. On failure it
                                    // stays open with the error text, and the earlier results are
                                    // still listed so another can be picked.
                                    navigator.pop()
                                } catch (e: CancellationException) {
                                    throw e
                                } catch (_: Exception) {
                                    failed = true
                                }
                            }
                        }.padding(vertical = 12.dp),
                    )
                }
            }
        }
    }
}
