/*
 * Three suspend bodies, each run as a CoroutineScope-receiving block by the Data and storage
 * screen. Sync now and the purge share one shape: do the remote work, then switch to the UI
 * context to toast either pref_sync_done or the caught exception's message, so an exception from
 * the work is caught and shown. The export note toasts directly, because its caller already
 * launches it on the main dispatcher.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import eu.kanade.tachiyomi.data.sync.SyncManager
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import eu.kanade.tachiyomi.util.system.toast
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The coroutine bodies that Data storage's cloud sync and export launch (named by the first commit's
 * SettingsDataScreenLambda7 and SettingsDataScreenLambda50): Sync now, the confirmed purge of the
 * synced data, and the export's "exported" note.
 */
internal class SettingsDataScreenGetCloudSyncGroup12Lambda(
    private val context: Context,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A new SyncManager is built from the context on every run.
            SyncManager(context).syncNow()
            withUIContext { context.toast(AYMR.strings.pref_sync_done) }
        } catch (e: Exception) {
            withUIContext { context.toast(e.message) }
        }
    }
}

internal class SettingsDataScreenGetCloudSyncGroup2Lambda(
    private val context: Context,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // The service is looked up from Injekt here, not taken from the screen's remembered
            // instance.
            Injekt.get<GoogleDriveService>().deleteSyncData()
            withUIContext { context.toast(AYMR.strings.pref_sync_done) }
        } catch (e: Exception) {
            withUIContext { context.toast(e.message) }
        }
    }
}

internal class SettingsDataScreenGetExportGroupSaveFileLauncherLambda(
    private val context: Context,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        context.toast(MR.strings.library_exported)
    }
}
