/*
 * Wraps the screen model's settings-dialog call as a no-argument function object.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel

internal class ShowNovelSettingsDialog(private val screenModel: NovelLibraryScreenModel) : () -> Unit {
    override inline fun invoke() = screenModel.showSettingsDialog()
}
