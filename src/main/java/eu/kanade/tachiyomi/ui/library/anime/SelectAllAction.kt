/*
 * A function value that forwards a page index to the screen model's selectAll.
 */
package eu.kanade.tachiyomi.ui.library.anime

private class SelectAllAction(
    private val screenModel: AnimeLibraryScreenModel,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        screenModel.selectAll(index)
    }
}
