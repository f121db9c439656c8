/*
 * A no-argument action that calls onReplaceCustom with the captured custom background item's id.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundItem

private class CustomReplaceAction(val onReplaceCustom: Function1<String, Unit>, val item: NovelReaderCustomBackgroundItem) : () -> Unit {
  override fun invoke() {
    onReplaceCustom.invoke(item.id)
  }
}
