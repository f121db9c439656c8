package eu.kanade.presentation.library.novel

// Ignores the item it is called with and always continues reading the captured one.
internal class NovelLibraryGridContinueReading(
    private val onContinueReadingClicked: (NovelLibraryItem) -> Unit,
    private val item: NovelLibraryItem,
) : (NovelLibraryItem) -> Unit {
    /**
     * The card always gets an instance of this class, not a new lambda. The remember call in the
     * grid keeps one instance per callback and item.
     */
    override fun invoke(ignored: NovelLibraryItem) {
        onContinueReadingClicked(item)
    }
}
