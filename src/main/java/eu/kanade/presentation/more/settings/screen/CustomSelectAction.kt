/*
 * A no-argument action that passes the captured item's id and its absolute file path to
 * onSelectCustom.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundItem

private class CustomSelectAction(val onSelectCustom: Function2<String, String, Unit>, val item: NovelReaderCustomBackgroundItem) : () -> Unit {
  override fun invoke() {
    onSelectCustom.invoke(item.id, item.absolutePath)
  }
}
