/*
 * Function object whose call forwards to the screen model's dismissDialog.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

internal class NovelFeedDismissDialog(
    private val receiver: NovelFeedScreenModel,
) : () -> Unit {
    override fun invoke() {
        receiver.dismissDialog()
    }
}
