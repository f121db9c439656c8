/*
 * Opens each emitted URI in an external app. It tries a folder-typed view intent first and falls
 * back to a plain view intent if that start throws.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.coroutines.flow.FlowCollector

private class OpenFolderCollector(
    private val context: Context,
) : FlowCollector<Uri> {
    override suspend fun emit(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "resource/folder")
            // NEW_TASK lets startActivity succeed when the context is not an Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        try {
            context.startActivity(intent)
        } catch (_: Exception) {
            val fallback = Intent(Intent.ACTION_VIEW).apply {
                data = uri
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A failure here is swallowed, so a folder that cannot be opened silently does
            // nothing.
            try {
                context.startActivity(fallback)
            } catch (_: Exception) {
            }
        }
    }
}
