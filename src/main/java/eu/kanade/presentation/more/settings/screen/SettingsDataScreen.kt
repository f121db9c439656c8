/*
 * Builds the Data and storage list from four groups: backup rows built inline, the groups returned
 * by getExportGroup and getCloudSyncGroup, and a storage group. File pickers are registered during
 * composition, row clicks launch them, and their results flow into SettingsDataScreenLambda0 or,
 * for the export, LibraryExporter. Dialogs are driven by remembered flags: rows set them, and
 * dialog buttons clear them, so a dialog appears on the recomposition after its row is tapped.
 * Export, sync and purge run in coroutines on scopes from rememberCoroutineScope and report their
 * outcome by toast.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.more.settings.screen.data.CreateBackupScreen
import eu.kanade.presentation.util.Screen
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.data.cache.ChapterCache
import eu.kanade.tachiyomi.data.export.LibraryExporter
import eu.kanade.tachiyomi.data.sync.SyncManager
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.core.common.util.lang.launchNonCancellable
import tachiyomi.domain.entries.anime.interactor.GetAnimeFavorites
import tachiyomi.domain.entries.manga.interactor.GetMangaFavorites
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.storage.service.StorageManager
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Settings → Data and storage: creating and restoring a backup file and importing an Anixart list or
 * the user's Shikimori list, exporting the library as a CSV list, clearing the reader's chapter cache, the Google Drive cloud sync, and the storage folder and its volume's free space. Each backup row
 * picks a file, then SettingsDataScreenLambda0 opens the restore or the import on it.
 */
object SettingsDataScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.label_data_storage

    /**
     * This runs again on every recomposition, so anything not wrapped in remember (strings, rows,
     * lists) is rebuilt each time. The launchers, scope and counter below keep their identity
     * across runs.
     */
    @Composable
    override fun getPreferences(): List<Preference> {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // OpenDocument yields the chosen document's Uri, or null if the picker is cancelled. Each
        // result goes to a freshly built SettingsDataScreenLambda0, which is invoked at once with
        // it. The restore row's click passes this launcher to SettingsDataScreenLambda1.
        val restorePicker = rememberLauncherForActivityResult(
            ActivityResultContracts.OpenDocument(),
        ) { SettingsDataScreenLambda0(context, navigator)(it) }
        // GetContent is launched with a MIME type rather than opening a document. The constructor
        // arguments here are in the reverse order of the restore picker's, and because Context and
        // Navigator are different types, this selects a different SettingsDataScreenLambda0
        // constructor.
        val anixartPicker = rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
        ) { SettingsDataScreenLambda0(navigator, context)(it) }
        // Coroutines launched in this scope are cancelled when the screen leaves composition. The
        // cache row hands it to SettingsDataScreenLambda5.
        val scope = rememberCoroutineScope()
        val chapterCache = remember { Injekt.get<ChapterCache>() }
        // The cache row's subtitle re-reads readableSize only when this counter changes, because
        // that read is remembered under the counter's value. The counter goes to
        // SettingsDataScreenLambda5 along with the clear action. It starts at 0 and is held only
        // by remember, so it resets if this composition is recreated.
        val cacheRefreshKey = remember { mutableIntStateOf(0) }
        // The groups appear in this order. getExportGroup and getCloudSyncGroup are composable
        // calls, so their remembered state and any dialog they show belong to this composition.
        // The storage path is remembered without a key, so it keeps its first value for as long as
        // this composition lives.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.label_backup),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_create_backup),
                        onClick = { navigator.push(CreateBackupScreen()) },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_restore_backup),
                        onClick = { SettingsDataScreenLambda1(restorePicker, 1)() },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.anixart_import_title),
                        onClick = { SettingsDataScreenLambda1(anixartPicker, 0)() },
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.shikimori_import_title),
                        onClick = SettingsNavigationLambda(navigator, 0),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_storage_usage),
                        onClick = SettingsNavigationLambda(navigator, 13),
                    ),
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(AYMR.strings.pref_clear_chapter_cache),
                        subtitle = stringResource(AYMR.strings.used_cache, remember(cacheRefreshKey.intValue) { chapterCache.readableSize }),
                        onClick = { SettingsDataScreenLambda5(0, cacheRefreshKey, scope, chapterCache, context)() },
                    ),
                ),
            ),
            getExportGroup(),
            getCloudSyncGroup(),
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_storage_location),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.TextPreference(
                        title = stringResource(MR.strings.pref_storage_location),
                        subtitle = remember { Injekt.get<StorageManager>().baseDir.absolutePath },
                    ),
                    Preference.PreferenceItem.CustomPreference(title = stringResource(MR.strings.pref_storage_location_info)) {
                        SettingsMainScreenLambda(11)()
                    },
                ),
            ),
        )
    }

    /**
     * Export → Library list: a dialog of the columns (SettingsDataScreenExternalSyntheticLambda34), then the file
     * to write; LibraryExporter writes the anime, manga and novel library into it as CSV.
     */
    @Composable
    private fun getExportGroup(): Preference.PreferenceGroup {
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        var showDialog by remember { mutableStateOf(false) }
        // All four column flags start checked. They are read when the CSV is written, not when the
        // dialog closes, and Export stays enabled only while titleState is true.
        val titleState = remember { mutableStateOf(true) }
        val authorState = remember { mutableStateOf(true) }
        val artistState = remember { mutableStateOf(true) }
        val typeState = remember { mutableStateOf(true) }
        val saveFileLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.CreateDocument("text/csv"),
        ) { uri ->
            uri ?: return@rememberLauncherForActivityResult
            // On the IO coroutine, the anime, manga and novel favourites are fetched only now,
            // after a file has been chosen. The flags then go in positionally as title, type,
            // author and artist. The final lambda launches the exported note on Dispatchers.Main,
            // so the toast runs on the main thread.
            scope.launchIO {
                LibraryExporter.exportToCsv(
                    context,
                    uri,
                    Injekt.get<GetAnimeFavorites>().await(),
                    Injekt.get<GetMangaFavorites>().await(),
                    Injekt.get<NovelRepository>().getNovelFavorites(),
                    LibraryExporter.ExportOptions(titleState.value, typeState.value, authorState.value, artistState.value),
                ) { scope.launch(Dispatchers.Main, block = SettingsDataScreenGetExportGroupSaveFileLauncherLambda(context, null)) }
            }
        }
        // The dialog is shown on every recomposition while showDialog is true. Its body is
        // SettingsDataScreenExternalSyntheticLambda34 built with the four flags and cast to a
        // composable lambda. Export clears the flag before launching the save picker.
        if (showDialog) {
            AlertDialog(
                onDismissRequest = { showDialog = false },
                title = { Text(stringResource(MR.strings.library_list)) },
                text = SettingsDataScreenExternalSyntheticLambda34(0, titleState, authorState, artistState, typeState)
                    as @Composable () -> Unit,
                confirmButton = {
                    TextButton(
                        enabled = titleState.value,
                        onClick = {
                            showDialog = false
                            saveFileLauncher.launch("library_list.csv")
                        },
                    ) { Text(stringResource(MR.strings.export)) }
                },
                dismissButton = {
                    TextButton(onClick = { showDialog = false }) { Text(stringResource(MR.strings.action_cancel)) }
                },
            )
        }
        // The group has one row, and its click only raises the dialog. The export itself starts
        // from the dialog's Export button.
        return Preference.PreferenceGroup(
            title = stringResource(MR.strings.export),
            preferenceItems = persistentListOf(
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(MR.strings.library_list),
                    onClick = { showDialog = true },
                ),
            ),
        )
    }

    /** Google Drive sync: sign in (or out, once confirmed), sync now, delete the synced data (once confirmed), and what the sync includes. */
    @Composable
    private fun getCloudSyncGroup(): Preference.PreferenceGroup {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        val scope = rememberCoroutineScope()
        val service = remember { Injekt.get<GoogleDriveService>() }
        // Signed-in state is derived, not stored: any non-empty Google Drive access token counts.
        // Collecting it as state recomposes the rows whenever the token changes.
        val signedIn = Injekt.get<SyncPreferences>().googleDriveAccessToken().collectAsState().value.isNotEmpty()
        // Purging the synced data and signing out each ask first (the first commit's texts in
        // SettingsMainScreenLambda 12 to 15).
        val purgeDialog = remember { mutableStateOf(false) }
        val signOutDialog = remember { mutableStateOf(false) }
        // One dialog serves both confirmations. If both flags were set, purge wins, because purge
        // is read first. The index pairs 12/13 and 14/15 supply the title and text for purge and
        // for sign-out.
        if (purgeDialog.value || signOutDialog.value) {
            val purge = purgeDialog.value
            // This clears both flags, so every way out of the dialog (back, tapping outside,
            // Cancel or OK) hides it.
            val dismiss = { purgeDialog.value = false; signOutDialog.value = false }
            AlertDialog(
                onDismissRequest = dismiss,
                title = { SettingsMainScreenLambda(if (purge) 12 else 14)() },
                text = { SettingsMainScreenLambda(if (purge) 13 else 15)() },
                confirmButton = {
                    TextButton(
                        onClick = {
                            dismiss()
                            if (purge) {
                                // The dialog closes before the work starts.
                                // SettingsDataScreenGetCloudSyncGroup2Lambda then runs the purge
                                // and reports success, or the exception message, by toast.
                                scope.launchNonCancellable(SettingsDataScreenGetCloudSyncGroup2Lambda(context, null))
                            } else {
                                service.signOut()
                            }
                        },
                    ) { Text(stringResource(MR.strings.action_ok)) }
                },
                dismissButton = { TextButton(onClick = dismiss) { Text(stringResource(MR.strings.action_cancel)) } },
            )
        }
        // Sync now and the purge row are disabled while signed out. Sync now shows its started
        // toast before launching SettingsDataScreenGetCloudSyncGroup12Lambda. The last row
        // navigates through SettingsNavigationLambda with index 12.
        return Preference.PreferenceGroup(
            title = stringResource(AYMR.strings.pref_cloud_sync_options),
            preferenceItems = persistentListOf(
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(if (signedIn) AYMR.strings.pref_google_drive_sign_out else AYMR.strings.pref_google_drive_sign_in),
                    onClick = {
                        if (signedIn) {
                            signOutDialog.value = true
                        } else {
                            // Any exception from building or starting the sign-in activity, such
                            // as no app handling the intent, is shown as a toast instead of
                            // escaping the click handler.
                            try {
                                context.startActivity(service.signInIntent)
                            } catch (e: Exception) {
                                context.toast(e.message)
                            }
                        }
                    },
                ),
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(AYMR.strings.pref_sync_now),
                    enabled = signedIn,
                    onClick = {
                        context.toast(AYMR.strings.pref_sync_started)
                        scope.launchNonCancellable(SettingsDataScreenGetCloudSyncGroup12Lambda(context, null))
                    },
                ),
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(AYMR.strings.pref_google_drive_purge_sync_data),
                    enabled = signedIn,
                    onClick = { purgeDialog.value = true },
                ),
                Preference.PreferenceItem.TextPreference(
                    title = stringResource(AYMR.strings.pref_cloud_sync_options),
                    onClick = SettingsNavigationLambda(navigator, 12),
                ),
            ),
        )
    }
}
