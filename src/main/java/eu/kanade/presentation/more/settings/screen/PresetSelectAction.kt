/*
 * A no-argument action that calls onSelectPreset with the captured background card's id.
 */
package eu.kanade.presentation.more.settings.screen

import eu.kanade.presentation.reader.novel.NovelReaderBackgroundCard

private class PresetSelectAction(val onSelectPreset: Function1<String, Unit>, val card: NovelReaderBackgroundCard) : () -> Unit {
  override fun invoke() {
    onSelectPreset.invoke(card.id)
  }
}
