/*
 * Forwards the given library item to the screen model's toggleRangeSelection as a one-argument
 * callback, adding no logic of its own.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem

internal class NovelLibraryTabContentToggleRangeSelection(private val receiver: NovelLibraryScreenModel) : Function1<NovelLibraryItem, Unit> {
  override operator fun invoke(p1: NovelLibraryItem) {
    return receiver.toggleRangeSelection(p1)
  }
}
