/*
 * Captures one item and forwards it to onClickNovelItem whenever it is invoked without arguments.
 */
package eu.kanade.presentation.library.novel

internal class NovelLibraryAuroraContentOpenItemLambda(
    private val onClickNovelItem: (NovelLibraryItem) -> Unit,
    private val item: NovelLibraryItem,
) : () -> Unit {

    override fun invoke() {
        onClickNovelItem(item)
    }
}
