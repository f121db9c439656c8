/*
 * A no-argument action that calls onDeleteCustom with the captured custom background item's id.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundItem

private class CustomDeleteAction(val onDeleteCustom: Function1<String, Unit>, val item: NovelReaderCustomBackgroundItem) : () -> Unit {
  override fun invoke() {
    onDeleteCustom.invoke(item.id)
  }
}
