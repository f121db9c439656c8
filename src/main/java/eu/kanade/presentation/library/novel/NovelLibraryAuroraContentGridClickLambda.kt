/*
 * Binds one item to the grid click callback, so a no-argument call hands that item on.
 */
package eu.kanade.presentation.library.novel

internal class NovelLibraryAuroraContentGridClickLambda(
    private val onGridClick: (NovelLibraryItem) -> Unit,
    private val item: NovelLibraryItem,
) : () -> Unit {

    override fun invoke() {
        onGridClick(item)
    }
}
