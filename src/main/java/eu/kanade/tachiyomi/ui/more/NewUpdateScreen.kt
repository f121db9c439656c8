/*
 * Shows an available app update from the version name, changelog and two links it is built with,
 * and offers four actions. Open sends the release link to the URI handler and leaves the screen
 * up. Update sends a broadcast through NotificationReceiver that carries the download link and
 * version, then pops. Skip stores the version as ignored in AppUpdatePreferences, then pops. Not
 * now only pops. The screen holds no state of its own apart from the remembered preferences
 * object.
 */
package eu.kanade.tachiyomi.ui.more

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.notification.NotificationReceiver
import tachiyomi.domain.release.service.AppUpdatePreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * An available app update: its version and changelog, with download, the release page, skip this
 * version, or not now.
 */
class NewUpdateScreen(
    private val versionName: String,
    private val changelogInfo: String,
    private val releaseLink: String,
    private val downloadLink: String,
) : Screen() {

    @Composable
    override fun Content() {
        // Every action except opening the release page ends by popping this screen off this
        // navigator.
        val navigator = LocalNavigator.currentOrThrow
        // The context is needed only to build the download broadcast.
        val context = LocalContext.current
        val uriHandler = LocalUriHandler.current
        val appUpdatePreferences = remember { Injekt.get<AppUpdatePreferences>() }

        // contentPadding keeps the column clear of the scaffold's insets, and the extra 16dp is
        // the screen margin.
        Scaffold { contentPadding ->
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(contentPadding)
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = stringResource(MR.strings.update_check_notification_update_available),
                    style = MaterialTheme.typography.headlineSmall,
                )
                Text(text = versionName, style = MaterialTheme.typography.titleMedium)
                // weight(1f) gives the changelog all the height the heading, version and buttons
                // leave. Its own scroll keeps a long changelog from pushing the buttons off
                // screen. A blank changelog, including one made only of spaces, shows the
                // unavailable message instead.
                Text(
                    text = changelogInfo.ifBlank { stringResource(MR.strings.update_check_changelog_unavailable) },
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(rememberScrollState()),
                )
                // Opening the release page does not pop, so the user can return here and still
                // choose one of the other actions.
                TextButton(onClick = { uriHandler.openUri(releaseLink) }) {
                    Text(text = stringResource(MR.strings.update_check_open))
                }
                // The broadcast is sent before popping. The download is then up to whatever
                // receives the broadcast, not to this screen.
                Button(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        NotificationReceiver.downloadAppUpdatePendingBroadcast(context, downloadLink, versionName).send()
                        navigator.pop()
                    },
                ) {
                    Text(text = stringResource(MR.strings.update_check_confirm))
                }
                // Only this exact versionName is stored, replacing any version that was ignored
                // before.
                TextButton(
                    modifier = Modifier.fillMaxWidth(),
                    onClick = {
                        // The update checker stays quiet about this version from now on.
                        appUpdatePreferences.ignoredAppUpdateVersion().set(versionName)
                        navigator.pop()
                    },
                ) {
                    Text(text = stringResource(MR.strings.update_check_ignore_version))
                }
                // Not now writes no preference and only closes the screen.
                TextButton(modifier = Modifier.fillMaxWidth(), onClick = { navigator.pop() }) {
                    Text(text = stringResource(MR.strings.action_not_now))
                }
            }
        }
    }
}
