/*
 * Handles the Uri returned when replacing an existing custom background. The id stored in
 * pendingBackgroundId names the background to replace and the Uri supplies the new image. The
 * saved path changes only when that id is the active background.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings

@Suppress("NAME_SHADOWING")
class ReadingTabKtExternalSyntheticLambda13(
    val context: Context,
    val errorMessage: String,
    val settings: NovelReaderSettings,
    val pendingBackgroundId: MutableState<String?>,
    val preferences: NovelReaderPreferences,
    val useSourceOverride: Boolean,
    val sourceId: Long,
    val backgroundVersion: MutableIntState,
) : (Uri?) -> Unit {
    override fun invoke(uri: Uri?) {
        val backgroundId = pendingBackgroundId.value
        // The pending id is cleared before any check, so a null uri or a failed replacement still
        // leaves no stale id for the next result.
        pendingBackgroundId.value = null
        // A null uri, or a missing or blank id, ends the call silently without showing the error
        // toast.
        if (uri != null && backgroundId != null && !backgroundId.isBlank()) {
            val item = replaceNovelReaderCustomBackgroundItem(context, uri, backgroundId).getOrNull()
            if (item == null) {
                // A failed replacement shows errorMessage as a short toast and leaves preferences
                // and the version counter unchanged.
                Toast.makeText(context, errorMessage, 0).show()
                return Unit
            }
            // Only the path changes when the active background is replaced; the id stays the same
            if (settings.customBackgroundId == backgroundId) {
                val absolutePath = item.absolutePath
                val update = ReadingTabLambda53(9)
                if (useSourceOverride) {
                    preferences.updateSourceOverride(
                        sourceId,
                        GeneralTabLambda0(update, absolutePath, 2),
                    )
                } else {
                    preferences.customBackgroundPath().set(absolutePath)
                }
            }
            // Bumped after every successful replacement, even of an inactive background, so
            // anything reading the version recomposes.
            setBackgroundVersion(backgroundVersion, backgroundVersion.intValue + 1)
            return Unit
        }
        return Unit
    }
}
