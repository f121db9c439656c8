/*
 * Copies text to the system clipboard as a plain-text clip.
 */
package eu.kanade.tachiyomi.util.system

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Puts [content] on the clipboard under [label]. */
fun Context.copyToClipboard(label: String, content: String) {
    // Blank text, and a device with no clipboard service, return silently.
    if (content.isBlank()) return
    val clipboard = getSystemService(ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, content))
}
