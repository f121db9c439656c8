package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri
import java.io.InputStream

/** Opens the picked file: classId 0 reads [uri] through the context's content resolver. */
internal class SettingsDataScreenLambda29(
    private val classId: Int,
    private val context: Context,
    private val uri: Uri,
) : () -> InputStream {
    override fun invoke(): InputStream = when (classId) {
        0 -> context.contentResolver.openInputStream(uri) ?: error("Cannot open $uri")
        else -> throw NoWhenBranchMatchedException()
    }
}
