/*
 * Fetches import entries for one media type and moves the screen either to source picking or to an
 * error state. On success it loads that type's catalogue sources and categories, then builds
 * PickSources with an empty map and the statuses from forMediaType as a set. Each of the three
 * fetch exceptions maps to its own ErrorKind, and any other exception propagates to the caller.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.ErrorKind
import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.State
import eu.kanade.tachiyomi.data.shikimori.FetchShikimoriImportEntries
import kotlinx.coroutines.flow.update
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.data.shikimori.ShikimoriImportStatus

internal suspend fun ShikimoriImportScreenModel.loadEntries(mediaType: ShikimoriImportMediaType) {
    try {
        val entries = fetchEntries.await(mediaType)
        // An empty list ends in ErrorKind.EMPTY and returns before any sources or categories are
        // loaded.
        if (entries.isEmpty()) {
            mutableState.update { State.Error(mediaType, ErrorKind.EMPTY) }
            return
        }
        val sources = catalogueSources(mediaType)
        val categories = loadCategories(mediaType)
        mutableState.update {
            // The final argument is true only above 100 entries: 101 entries give true, while
            // exactly 100 give false.
            State.PickSources(
                mediaType,
                entries,
                sources,
                categories,
                emptyMap(),
                ShikimoriImportStatus.forMediaType(mediaType).toSet(),
                entries.size > 100,
            )
        }
    } catch (_: FetchShikimoriImportEntries.NotLoggedInException) {
        mutableState.update { State.Error(mediaType, ErrorKind.NOT_LOGGED_IN) }
    } catch (_: FetchShikimoriImportEntries.RateLimitedException) {
        mutableState.update { State.Error(mediaType, ErrorKind.RATE_LIMITED) }
    } catch (_: FetchShikimoriImportEntries.NetworkException) {
        mutableState.update { State.Error(mediaType, ErrorKind.NETWORK) }
    }
}
