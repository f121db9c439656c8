/*
 * Handles a `Uri` returned by a document picker, routing on `classId` to either a data-import
 * screen or the backup-restore screen. The two constructors take the same arguments in opposite
 * order, and that order alone sets `classId`.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import android.net.Uri

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreen
import eu.kanade.presentation.more.settings.screen.data.RestoreBackupScreen
import eu.kanade.tachiyomi.util.system.toast

import tachiyomi.i18n.MR

internal class SettingsDataScreenLambda0 : Function1<Any?, Any?> {
    private val classId: Int
    private val context: Context
    private val navigator: Navigator

    /**
     * Argument order (context, navigator) selects the restore path.
     */
    constructor(context: Context, navigator: Navigator) {
        this.classId = 1
        this.context = context
        this.navigator = navigator
    }

    /**
     * Argument order (navigator, context) selects the import path.
     */
    constructor(navigator: Navigator, context: Context) {
        this.classId = 0
        this.navigator = navigator
        this.context = context
    }

    override operator fun invoke(p1: Any?): Any {
        val uri = p1 as Uri?
        when (this.classId) {
            0 -> {
                // A null `Uri` does nothing on this path, whereas the restore path shows a toast.
                if (uri != null) {
                    this.navigator.push(AnixartImportScreen(SettingsDataScreenLambda29(0, this.context, uri)))
                }
                return Unit
            }

            else -> {
                if (uri == null) {
                    this.context.toast(MR.strings.file_null_uri_error)
                } else {
                    // The restore screen receives the `Uri` as its string form.
                    this.navigator.push(RestoreBackupScreen(uri.toString()))
                }
                return Unit
            }
        }
    }
}
