/*
 * Binds one item to the item click callback and passes it on each no-argument call.
 */
package eu.kanade.presentation.library.novel

internal class NovelLibraryAuroraContentItemClickLambda(
    private val onClickNovelItem: (NovelLibraryItem) -> Unit,
    private val item: NovelLibraryItem,
) : () -> Unit {

    override fun invoke() {
        onClickNovelItem(item)
    }
}
