/*
 * Toggles the selection of one chapter by id through the screen model's toggleSelection.
 */
package eu.kanade.tachiyomi.ui.entries.novel

class NovelScreenToggleSelection(private val model: NovelScreenModel) : (Long) -> Unit {
    override fun invoke(id: Long) = model.toggleSelection(id)
}
