package eu.kanade.tachiyomi.util.system

import android.content.Context
import android.widget.Toast
import dev.icerock.moko.resources.StringResource
import tachiyomi.core.common.i18n.stringResource

/** Shows [text] in a toast; a null text shows nothing. */
fun Context.toast(text: String?, duration: Int = Toast.LENGTH_SHORT) {
    if (text == null) return
    Toast.makeText(applicationContext, text, duration).show()
}

/** Returns the toast shown, so a caller can cancel it when it shows the next one. */
fun Context.toast(resource: StringResource, duration: Int = Toast.LENGTH_SHORT): Toast =
    Toast.makeText(applicationContext, stringResource(this, resource), duration).also { it.show() }
