package eu.kanade.tachiyomi.ui.browse.novel.feed

import cafe.adriel.voyager.core.model.ScreenModelStore

/**
 * Resolves the [ScreenModelStore] for a screen key.
 */
internal object NovelFeedScreenModelStoreProvider : (String) -> ScreenModelStore {
    /**
     * The key is ignored, and every key gets the same store object.
     */
    override fun invoke(key: String): ScreenModelStore = ScreenModelStore
}
