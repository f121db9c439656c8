/*
 * Glance widget content shown while the app lock is on: a centred notice in place of the covers,
 * where a tap anywhere opens the app's main activity.
 */
package tachiyomi.presentation.widget.components

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.glance.GlanceModifier
import androidx.glance.LocalContext
import androidx.glance.action.clickable
import androidx.glance.appwidget.action.actionStartActivity
import androidx.glance.layout.Alignment
import androidx.glance.layout.Box
import androidx.glance.layout.padding
import androidx.compose.ui.unit.dp
import androidx.glance.text.Text
import androidx.glance.text.TextAlign
import androidx.glance.text.TextStyle
import androidx.glance.unit.ColorProvider
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.tachiyomi.ui.main.MainActivity
import tachiyomi.i18n.MR

/** Shown instead of the covers while the app lock is on; a tap opens the app. */
@Composable
fun LockedMangaWidget(foreground: ColorProvider, modifier: GlanceModifier) {
    val context = LocalContext.current
    // FLAG_ACTIVITY_NEW_TASK is added because the activity is launched from a widget rather than
    // from inside one of the app's activities.
    val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    // clickable comes before padding, so the whole box, including its 8dp padding, takes the tap.
    Box(modifier = modifier.clickable(actionStartActivity(intent)).padding(8.dp), contentAlignment = Alignment.Center) {
        // The text is resolved through moko's StringDesc using the widget's context.
        Text(
            text = StringDesc.Resource(MR.strings.appwidget_unavailable_locked).toString(context),
            style = TextStyle(color = foreground, textAlign = TextAlign.Center),
        )
    }
}
