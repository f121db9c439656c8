package eu.kanade.tachiyomi.util.system

import android.content.Context
import android.content.res.Configuration
import eu.kanade.tachiyomi.ui.reader.setting.ReaderPreferences
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** True while the system shows the dark theme. */
fun Context.isNightMode(): Boolean =
    resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

/**
 * A context in the reader's own light or dark mode: its background setting (0 white, 1 black,
 * 2 gray, 3 automatic) decides it, the automatic one follows the system.
 */
fun Context.createReaderThemeContext(): Context {
    val readerTheme = Injekt.get<ReaderPreferences>().readerTheme().get()
    val isDark = when (readerTheme as Int) {
        0 -> false
        3 -> isNightMode()
        else -> true
    }
    if (isDark == isNightMode()) return this
    val configuration = Configuration(resources.configuration).apply {
        uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
            if (isDark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
    }
    return android.view.ContextThemeWrapper(this, applicationInfo.theme).apply {
        applyOverrideConfiguration(configuration)
    }
}

/** True when the screen has a cutout (a notch) the window could draw under. */
fun android.app.Activity.hasDisplayCutout(): Boolean =
    window.decorView.rootWindowInsets?.displayCutout != null

/** The app string [resId]. */
fun Context.stringResource(resId: Int): String = getString(resId)

/** True when the package [pkgName] is installed on the device. */
fun Context.isPackageInstalled(pkgName: String): Boolean = try {
    packageManager.getApplicationInfo(pkgName, 0)
    true
} catch (_: android.content.pm.PackageManager.NameNotFoundException) {
    false
}

/** True on MIUI builds with their own package installer, whose DownloadManager hand-off fails. */
val Context.hasMiuiPackageInstaller: Boolean
    get() = isPackageInstalled("com.miui.packageinstaller")

/** A chooser that shares [uri] (of [mimeType]) with [message] as its text. */
fun Context.toShareIntent(uri: android.net.Uri, mimeType: String, message: String): android.content.Intent {
    val send = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
        putExtra(android.content.Intent.EXTRA_STREAM, uri)
        putExtra(android.content.Intent.EXTRA_TEXT, message)
        clipData = android.content.ClipData.newRawUri(null, uri)
        type = mimeType
        flags = android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION
    }
    return android.content.Intent.createChooser(send, null).addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
}
