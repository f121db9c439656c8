/*
 * Selects or deselects all chapters by passing the flag to the screen model's toggleAllSelection.
 */
package eu.kanade.tachiyomi.ui.entries.novel

class NovelScreenToggleAllSelection(private val model: NovelScreenModel) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) = model.toggleAllSelection(selected)
}
