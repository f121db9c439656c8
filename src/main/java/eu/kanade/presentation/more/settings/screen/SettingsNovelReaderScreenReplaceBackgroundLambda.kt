/*
 * Handles the Uri returned when picking a replacement image for an existing custom background. The
 * file to replace is named in nameState. On success the counter state is incremented. If the
 * replaced file is the one named originalName, its new absolute path is also stored.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.reader.novel.replaceNovelReaderCustomBackgroundItem
import tachiyomi.core.common.preference.Preference

private class SettingsNovelReaderScreenReplaceBackgroundLambda(
    private val context: Context,
    private val failedMessage: String,
    private val originalName: String,
    private val pathPref: Preference<String>,
    private val nameState: MutableState<String?>,
    private val state: MutableIntState,
) : (Uri?) -> Unit {
    override fun invoke(uri: android.net.Uri?) {
        val targetFileName = nameState.value
        // nameState is cleared before any early return, so a null Uri or a failed replace never
        // leaves an old target name for the next result.
        nameState.value = null
        if (uri == null || targetFileName.isNullOrBlank()) return
        val replaced = replaceNovelReaderCustomBackgroundItem(context, uri, targetFileName).getOrNull()
        if (replaced == null) {
            Toast.makeText(context, failedMessage, Toast.LENGTH_SHORT).show()
            return
        }
        // Only the file matching originalName gets its path preference rewritten; replacing any
        // other file still increments the counter.
        if (originalName == targetFileName) {
            pathPref.set(replaced.absolutePath)
        }
        state.intValue += 1
    }
}
