/*
 * Binds one item to the grid select callback, and each no-argument call forwards that same item.
 */
package eu.kanade.presentation.library.novel

internal class NovelLibraryAuroraContentGridSelectLambda(
    private val onGridSelect: (NovelLibraryItem) -> Unit,
    private val item: NovelLibraryItem,
) : () -> Unit {

    override fun invoke() {
        onGridSelect(item)
    }
}
