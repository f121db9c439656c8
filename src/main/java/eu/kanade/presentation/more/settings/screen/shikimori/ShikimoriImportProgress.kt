package eu.kanade.presentation.more.settings.screen.shikimori

import kotlinx.coroutines.flow.update
import tachiyomi.data.shikimori.ShikimoriImportMediaType

/**
 * Progress callback that publishes matching progress as a [ShikimoriImportScreenModel.State.Matching] state.
 */
internal class ShikimoriImportMatchingProgress(
    private val screenModel: ShikimoriImportScreenModel,
    private val mediaType: ShikimoriImportMediaType,
) : (Int, Int) -> Unit {
    /**
     * The lambda ignores the previous value, so every call replaces the current state, Review
     * included, with a fresh Matching state. Frequent callbacks therefore just keep the latest
     * counts.
     */
    override fun invoke(current: Int, total: Int) {
        screenModel.mutableState.update {
            ShikimoriImportScreenModel.State.Matching(mediaType, current, total)
        }
    }
}

/**
 * Progress callback that publishes import progress for a reviewed list
 * as a [ShikimoriImportScreenModel.State.Importing] state.
 */
internal class ShikimoriImportImportingProgress(
    private val screenModel: ShikimoriImportScreenModel,
    private val review: ShikimoriImportScreenModel.State.Review,
) : (Int, Int) -> Unit {
    /**
     * Keeps the media type of the reviewed list. Each call replaces the current state outright, so
     * once importing starts the review items no longer appear in state.
     */
    override fun invoke(current: Int, total: Int) {
        screenModel.mutableState.update {
            ShikimoriImportScreenModel.State.Importing(review.mediaType, current, total)
        }
    }
}
