/*
 * Shows the manga download queue with the same flow as the anime page. Chapters queued in the
 * model's MangaDownload list are collected with the lifecycle, and an empty list shows the empty
 * screen. Otherwise each download becomes a DownloadQueueUiItem for DownloadQueueItem, and cancel
 * and retry are handed back to the model.
 */
package eu.kanade.tachiyomi.ui.download.manga

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import eu.kanade.presentation.download.DownloadQueueItem
import eu.kanade.tachiyomi.data.download.engine.DownloadSection
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import eu.kanade.tachiyomi.ui.download.DownloadQueueUiItem
import eu.kanade.tachiyomi.ui.download.DownloadQueueUiModel
import tachiyomi.domain.entries.novel.model.NovelCover
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.screens.EmptyScreen

/** The queued chapters with their progress or error; a failed one is retried on tap, any is cancelled. */
@Composable
fun MangaDownloadQueueScreen(
    contentPadding: PaddingValues,
    model: MangaDownloadQueueScreenModel,
    nestedScrollConnection: NestedScrollConnection,
) {
    // Lifecycle-aware collection stops while the screen is below STARTED, so progress emissions
    // then cause no recomposition.
    val queue by model.state.collectAsStateWithLifecycle()
    // An empty list returns before the LazyColumn is built; contentPadding is still applied to the
    // empty screen.
    if (queue.isEmpty()) {
        EmptyScreen(MR.strings.information_no_downloads, modifier = Modifier.padding(contentPadding))
        return
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .nestedScroll(nestedScrollConnection)
            .padding(contentPadding)
            .padding(horizontal = MaterialTheme.padding.medium),
        verticalArrangement = Arrangement.spacedBy(MaterialTheme.padding.small),
    ) {
        // Each row is keyed by its chapter id so it keeps its state when the queue changes order;
        // two rows with the same key would make LazyColumn throw.
        items(items = queue, key = { "manga-" + it.chapter.id }) { download ->
            val entry = download.manga
            // The manga's coverLastModified is passed along with the cover, so the cover can
            // change when it does. Progress 80 becomes 0.8f, and the error text is empty unless
            // the state is ERROR.
            val item = DownloadQueueUiItem(
                section = DownloadSection.MANGA,
                id = download.chapter.id.toString(),
                title = download.chapter.name,
                subtitle = entry.title,
                errorMessage = if (download.status == MangaDownload.State.ERROR) download.error.orEmpty() else "",
                cover = NovelCover(entry.id, entry.source, entry.coverLastModified, entry.thumbnailUrl, entry.favorite),
                progress = download.progress / 100f,
                status = when (download.status) {
                    // All states other than DOWNLOADING and ERROR, downloaded included, show as
                    // QUEUED.
                    MangaDownload.State.DOWNLOADING -> DownloadQueueUiModel.QueueStatus.DOWNLOADING
                    MangaDownload.State.ERROR -> DownloadQueueUiModel.QueueStatus.FAILED
                    else -> DownloadQueueUiModel.QueueStatus.QUEUED
                },
            )
            // A tap retries the download only on a failed row; other rows get no click handler.
            // Cancel is available on every row and targets that single download.
            DownloadQueueItem(
                item,
                onCancel = { model.cancel(listOf(download)) },
                modifier = if (download.status == MangaDownload.State.ERROR) Modifier.clickable { model.retry(download) } else Modifier,
            )
        }
    }
}
