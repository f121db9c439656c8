/*
 * A second function object that forwards to the screen model's dismissDialog.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

internal class NovelFeedDismissDialogSecond(
    private val receiver: NovelFeedScreenModel,
) : () -> Unit {
    override fun invoke() {
        receiver.dismissDialog()
    }
}
