/*
 * Runs updateContent on the main dispatcher; immediate skips a redispatch when the caller is
 * already on the main thread.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NovelReaderScreenModel.updateContentOnMain(settings: NovelReaderSettings) {
    withContext(Dispatchers.Main.immediate) {
        updateContent(settings)
    }
}
