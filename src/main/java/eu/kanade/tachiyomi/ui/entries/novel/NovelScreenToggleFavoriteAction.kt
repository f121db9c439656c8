/*
 * Builds a callback that toggles the novel's favorite status through the model.
 */
package eu.kanade.tachiyomi.ui.entries.novel

fun toggleFavoriteAction(model: NovelScreenModel): () -> Unit = {
    model.toggleFavorite()
}
