package eu.kanade.presentation.more.settings.screen.shikimori

import kotlinx.coroutines.CoroutineScope
import tachiyomi.data.shikimori.ShikimoriImportEntry
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import tachiyomi.data.shikimori.ShikimoriImportStatus

/** The matching coroutine that StartMatchingAction launches: matches [entries] in the chosen sources. */
internal class StartMatchingBlock(
    private val receiver: ShikimoriImportScreenModel,
    private val mediaType: ShikimoriImportMediaType,
    private val sourceIds: List<Long>,
    private val entries: List<ShikimoriImportEntry>,
    private val sourceNames: Map<Long, String>,
    private val statusCategoryIds: Map<ShikimoriImportStatus, Long?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        receiver.startMatchingRows(mediaType, sourceIds, entries, sourceNames, statusCategoryIds)
    }
}
