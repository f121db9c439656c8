package eu.kanade.tachiyomi.util.system

import android.content.Context
import android.content.Intent
import android.net.Uri

/** A send intent for this link (web pages go as text) or this file (content URIs go as a stream) of [type]. */
fun Uri.toShareIntent(context: Context, type: String): Intent = Intent(Intent.ACTION_SEND).also { intent ->
    if (scheme == "content" || scheme == "file") {
        intent.putExtra(Intent.EXTRA_STREAM, this)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    } else {
        intent.putExtra(Intent.EXTRA_TEXT, toString())
    }
    intent.setType(type)
    if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
