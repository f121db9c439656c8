package eu.kanade.presentation.library.novel

/**
 * Every call forwards the captured item, so one instance serves one item.
 */
internal class NovelLibraryAuroraContentItemSelectLambda(
    private val onItemSelect: (NovelLibraryItem) -> Unit,
    private val item: NovelLibraryItem,
) : (NovelLibraryItem) -> Unit {

    // The passed item is ignored; the captured one is handed on.
    override fun invoke(value: NovelLibraryItem) {
        onItemSelect(item)
    }
}
