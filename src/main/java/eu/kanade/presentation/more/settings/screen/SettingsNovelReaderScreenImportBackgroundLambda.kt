/*
 * Handles the Uri returned by a background image picker. It imports that Uri as a custom
 * background item and, on success, points the reader at the new item. A null Uri returns at once.
 * An import failure shows failedMessage as a short toast and leaves every preference unchanged.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import eu.kanade.presentation.reader.novel.importNovelReaderCustomBackgroundItem
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import tachiyomi.core.common.preference.Preference

private class SettingsNovelReaderScreenImportBackgroundLambda(
    private val context: Context,
    private val failedMessage: String,
    private val appearancePref: Preference<NovelReaderAppearanceMode>,
    private val sourcePref: Preference<NovelReaderBackgroundSource>,
    private val idPref: Preference<String>,
    private val absolutePathPref: Preference<String>,
    private val state: MutableIntState,
) : (Uri?) -> Unit {
    override fun invoke(uri: android.net.Uri?) {
        val sourceUri = uri ?: return
        // getOrNull turns a failed import into null, so the single null check below covers every
        // error.
        val item = importNovelReaderCustomBackgroundItem(context, sourceUri).getOrNull()
        if (item == null) {
            Toast.makeText(context, failedMessage, Toast.LENGTH_SHORT).show()
            return
        }
        // All four preferences are written, so the reader both switches to background mode and
        // holds the new item's id and file path.
        appearancePref.set(NovelReaderAppearanceMode.BACKGROUND)
        sourcePref.set(NovelReaderBackgroundSource.CUSTOM)
        idPref.set(item.id)
        absolutePathPref.set(item.absolutePath)
        // The counter rises only after a successful import, so it changes once for each imported
        // item.
        state.intValue += 1
    }
}
