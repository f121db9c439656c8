package eu.kanade.tachiyomi.util.system

import android.content.Context
import android.content.res.Configuration

/** True while the system shows the dark theme. */
fun Context.isNightMode(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/** The app string [resId]. */
fun Context.stringResource(resId: Int): String = getString(resId)
