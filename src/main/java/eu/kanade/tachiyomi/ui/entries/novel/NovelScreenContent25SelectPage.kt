package eu.kanade.tachiyomi.ui.entries.novel

/**
 * The page argument never reaches the model.
 */
private class NovelScreenContent25SelectPage(private val model: NovelScreenModel) : (Int) -> Unit {
    override fun invoke(page: Int) {
        // The page is ignored; only the current state is read
        model.successState
    }
}
