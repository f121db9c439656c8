/*
 * Shows one checkbox row per restorable section of the backup file at uri, then starts the restore
 * job with the chosen sections. The rows come from a list of label, getter and setter triples over
 * one RestoreOptions value held in Compose state; each tap stores a changed copy. The button stays
 * disabled until options.canRestore() holds. A press starts the job, shows a toast and closes the
 * screen.
 */
package eu.kanade.presentation.more.settings.screen.data

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.net.toUri
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.backup.restore.BackupRestoreJob
import eu.kanade.tachiyomi.data.backup.restore.RestoreOptions
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Settings → Restore backup, on the file the user picked ([uri]): the user chooses the sections,
 * then [BackupRestoreJob] restores them.
 */
class RestoreBackupScreen(private val uri: String) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        var options by remember { mutableStateOf(RestoreOptions()) }
        // Each getter is a property reference and each setter copies the options with that one
        // field changed. For example, tapping the categories row while it is on stores
        // options.copy(categories = false).
        val entries: List<Triple<StringResource, (RestoreOptions) -> Boolean, (RestoreOptions, Boolean) -> RestoreOptions>> = remember {
            listOf(
                Triple(MR.strings.label_library, RestoreOptions::libraryEntries) { o, v -> o.copy(libraryEntries = v) },
                Triple(MR.strings.categories, RestoreOptions::categories) { o, v -> o.copy(categories = v) },
                Triple(MR.strings.app_settings, RestoreOptions::appSettings) { o, v -> o.copy(appSettings = v) },
                Triple(MR.strings.source_settings, RestoreOptions::sourceSettings) { o, v -> o.copy(sourceSettings = v) },
                Triple(MR.strings.extensionRepo_settings, RestoreOptions::extensionRepoSettings) { o, v -> o.copy(extensionRepoSettings = v) },
            )
        }
        SettingsScaffold(
            title = stringResource(MR.strings.pref_restore_backup),
            uiStyle = rememberResolvedSettingsUiStyle(),
            onBackPressed = { navigator.pop() },
        ) { contentPadding ->
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                // Unlike the backup screen, every row here is always enabled, and a tap anywhere
                // on the row flips its value.
                entries.forEach { (label, getter, setter) ->
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        modifier = Modifier.fillMaxWidth().clickable { options = setter(options, !getter(options)) },
                    ) {
                        // The checkbox ignores taps itself; the row's clickable does the toggling.
                        Checkbox(checked = getter(options), onCheckedChange = null)
                        Text(stringResource(label), modifier = Modifier.padding(start = 8.dp))
                    }
                }
                // The string uri is parsed only on press. The job gets the options as they stand
                // then, and the screen pops right after starting it without waiting for the
                // restore.
                Button(
                    onClick = {
                        BackupRestoreJob.start(context, uri.toUri(), options)
                        context.toast(MR.strings.restore_in_progress)
                        navigator.pop()
                    },
                    enabled = options.canRestore(),
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                ) {
                    Text(stringResource(MR.strings.action_restore))
                }
            }
        }
    }
}
