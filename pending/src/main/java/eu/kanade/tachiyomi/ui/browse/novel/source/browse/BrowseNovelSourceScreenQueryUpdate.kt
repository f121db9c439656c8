/*
 * Writes a new query string into the screen model's state and leaves every other state field
 * unchanged.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import kotlinx.coroutines.flow.update

private class BrowseNovelSourceScreenQueryUpdate(private val receiver: BrowseNovelSourceScreenModel) : Function1<String, kotlin.Unit> {
  override fun invoke(p1: String) {
    receiver.mutableState.update { state -> state.copy(query = p1) }
  }
}
