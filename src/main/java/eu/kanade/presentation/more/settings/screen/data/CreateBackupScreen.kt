/*
 * Shows the backup options as checkbox rows and, on the button, asks the system for a new document
 * to write the backup to. A single options value in Compose state is shared by all three option
 * groups, and each tap replaces it with a changed copy. When the user picks a location, the backup
 * job is started with that URI and the options, a toast is shown and the screen closes. A
 * cancelled picker only shows an error toast.
 */
package eu.kanade.presentation.more.settings.screen.data

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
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
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.backup.create.BackupCreateJob
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Settings → Create backup: the user chooses what goes in, then picks where the file is written;
 * [BackupCreateJob] writes it.
 */
class CreateBackupScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        var options by remember { mutableStateOf(BackupOptions()) }
        // CreateDocument takes the suggested file name as input and returns the chosen URI, or
        // null when the user backs out.
        val picker = rememberLauncherForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream")) { uri ->
            if (uri == null) {
                context.toast(MR.strings.file_null_uri_error)
            } else {
                // options is read when the picker returns, so the job gets the choices as they
                // stood at that moment.
                BackupCreateJob.startNow(context, uri, options)
                context.toast(MR.strings.backup_in_progress)
                navigator.pop()
            }
        }
        SettingsScaffold(
            title = stringResource(MR.strings.pref_create_backup),
            uiStyle = rememberResolvedSettingsUiStyle(),
            onBackPressed = { navigator.pop() },
        ) { contentPadding ->
            Column(
                modifier = Modifier
                    .padding(contentPadding)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                OptionRows(BackupOptions.libraryOptions, options) { options = it }
                OptionRows(BackupOptions.settingsOptions, options) { options = it }
                OptionRows(BackupOptions.compatOptions, options) { options = it }
                // The file name is built at click time, so its timestamp is the moment the button
                // was pressed.
                Button(
                    onClick = { picker.launch(backupFileName()) },
                    modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
                ) {
                    Text(stringResource(MR.strings.pref_create_backup))
                }
            }
        }
    }

    companion object {
        /**
         * Locale.ENGLISH keeps the digits in ASCII whatever the device language. A backup started
         * at 14:05 gets a name ending in _14-05.tachibk, and two backups in the same minute get
         * the same suggested name.
         */
        fun backupFileName(): String =
            "aurora_" + SimpleDateFormat("yyyy-MM-dd_HH-mm", Locale.ENGLISH).format(Date()) + ".tachibk"
    }
}

/**
 * Draws one checkbox row per entry, each destructured into label, getter, setter and enabled
 * predicate. The predicate sees the whole options value, so one option can disable another. The
 * whole row is the click target and passes setter(options, !getter(options)) to onChange.
 */
@Composable
internal fun OptionRows(
    entries: ImmutableList<BackupOptions.Entry>,
    options: BackupOptions,
    onChange: (BackupOptions) -> Unit,
) {
    entries.forEach { (label, getter, setter, enabled) ->
        val isEnabled = enabled(options)
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .clickable(enabled = isEnabled) { onChange(setter(options, !getter(options))) },
        ) {
            // onCheckedChange is null, so the checkbox has no click handling of its own and a tap
            // falls through to the row. A disabled row still shows the stored value.
            Checkbox(checked = getter(options), onCheckedChange = null, enabled = isEnabled)
            Text(stringResource(label), modifier = Modifier.padding(start = 8.dp))
        }
    }
}
