/*
 * Builds the paging source for a browse request. The request's query picks the repository call,
 * and every branch passes the screen model's source id and the request's filters.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.paging.PagingSource
import eu.kanade.tachiyomi.novelsource.model.SNovel
import tachiyomi.domain.source.novel.interactor.GetRemoteNovel

private class RemoteNovelPageFetch(
    private val getRemoteNovel: GetRemoteNovel,
    private val screenModel: BrowseNovelSourceScreenModel,
    private val request: BrowseNovelSourceScreenModel.PagingRequest,
) : () -> PagingSource<Long, SNovel> {
    /**
     * Two fixed marker strings select the popular or latest lists, and any other query text is
     * passed unchanged to search.
     */
    override fun invoke(): PagingSource<Long, SNovel> = when (request.query) {
        "tachiyomi.domain.source.novel.interactor.POPULAR" ->
            getRemoteNovel.repository.getPopularNovels(screenModel.sourceId, request.filters)
        "tachiyomi.domain.source.novel.interactor.LATEST" ->
            getRemoteNovel.repository.getLatestNovels(screenModel.sourceId, request.filters)
        else -> getRemoteNovel.repository.searchNovels(screenModel.sourceId, request.query, request.filters)
    }
}
