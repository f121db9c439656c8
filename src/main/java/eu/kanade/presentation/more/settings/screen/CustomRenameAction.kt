/*
 * A no-argument action that passes the captured item's id and current display name to
 * onRenameCustom.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundItem

private class CustomRenameAction(val onRenameCustom: Function2<String, String, Unit>, val item: NovelReaderCustomBackgroundItem) : () -> Unit {
  override fun invoke() {
    onRenameCustom.invoke(item.id, item.displayName)
  }
}
