/*
 * Builds the Tracking category: one row per tracker whose subtitle and tap action follow its live
 * signed-in state, followed by a closing info note. A single dialog state holds a LoginDialog, a
 * LogoutDialog or null, and getPreferences shows whichever dialog it holds each time it composes.
 * The login dialog keeps its two fields, a loading flag and an error flag as remembered state that
 * the sign-in handler receives. The logout dialog signs out, closes and shows a toast, in that
 * order.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.track.BaseTracker
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.collections.immutable.toImmutableList
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The dialog a tracker row opened: sign in with [uNameStringRes] as the user field's label. */
data class LoginDialog(val tracker: Tracker, val uNameStringRes: StringResource)

/** The dialog that asks before signing out of [tracker]. */
data class LogoutDialog(val tracker: Tracker)

/**
 * Settings → Tracking: the tracker accounts. A signed-in tracker's row asks to sign out; otherwise
 * Kitsu and MangaUpdates sign in with a user name and password, NovelUpdates and NovelList on
 * their site in the web view and the others (Shikimori among them) through their page in the browser.
 */
object SettingsTrackingScreen : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_category_tracking

    @Composable
    override fun getPreferences(): List<Preference> {
        val context = LocalContext.current
        // Looked up once and then reused across recompositions.
        val manager = remember { Injekt.get<TrackerManager>() }
        // Holds a LoginDialog, a LogoutDialog or null, and is typed Any? so one state can carry
        // either dialog.
        val dialog = remember { mutableStateOf<Any?>(null) }
        // Any other value, including null, shows no dialog. Each dismiss callback is built over
        // this same state.
        when (val shown = dialog.value) {
            is LoginDialog -> TrackingLoginDialog(shown.tracker, shown.uNameStringRes, SettingsTrackingScreenLambda3(0, dialog))
            is LogoutDialog -> TrackingLogoutDialog(shown.tracker, SettingsTrackingScreenLambda3(4, dialog))
        }
        // The ids SettingsTrackingScreenLambda4 opens each tracker's logout dialog with.
        val logoutIds = mapOf(
            manager.myAnimeList to 0, manager.mangaUpdates to 1, manager.shikimori to 2, manager.simkl to 3,
            manager.bangumi to 4, manager.trakt to 5, manager.tmdb to 6, manager.novelUpdates to 7,
            manager.novelList to 8, manager.aniList to 9, manager.kitsu to 11,
        )
        // Calling collectAsState inside the loop works because map is inline in this composable.
        // Each row starts from the tracker's current isLoggedIn and then follows its flow.
        val rows = manager.trackers.map { tracker ->
            val loggedIn by tracker.isLoggedInFlow().collectAsState(tracker.isLoggedIn)
            // Cases are tried in order, so a signed-in Kitsu, MangaUpdates, NovelUpdates or
            // NovelList row goes to its logout entry rather than its sign-in one.
            val onClick: () -> Unit = when {
                // getValue throws for a tracker that is missing from logoutIds, so every tracker
                // that can be signed in needs an entry there.
                loggedIn -> SettingsTrackingScreenLambda4(manager, dialog, logoutIds.getValue(tracker))
                tracker === manager.kitsu -> SettingsTrackingScreenLambda4(manager, dialog, 10)
                tracker === manager.mangaUpdates -> SettingsTrackingScreenLambda4(manager, dialog, 12)
                tracker === manager.novelUpdates -> SettingsTrackingScreenLambda26(context, manager, 0)
                tracker === manager.novelList -> SettingsTrackingScreenLambda26(context, manager, 1)
                else -> {
                    { openAuthPage(context, tracker) }
                }
            }
            // For example, a signed-in tracker gets the logout string as its subtitle and a logout
            // tap, while a signed-out one gets the login string.
            Preference.PreferenceItem.TextPreference(
                title = tracker.name,
                subtitle = stringResource(if (loggedIn) MR.strings.logout else MR.strings.login),
                onClick = onClick,
            )
        }
        // The info note is appended after all tracker rows, and the settings search leaves info
        // notes out.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_category_tracking),
                preferenceItems = (rows + Preference.PreferenceItem.InfoPreference(stringResource(MR.strings.tracking_info)))
                    .toImmutableList(),
            ),
        )
    }

    private fun openAuthPage(context: android.content.Context, tracker: BaseTracker) {
        // For a tracker without an auth URL, the tap does nothing.
        val url = tracker.authUrl ?: return
        // Opens the page in whichever app handles ACTION_VIEW for that URI.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** User name and password; the login button (SettingsTrackingScreenLambda49) signs in. */
    @Composable
    fun TrackingLoginDialog(tracker: Tracker, uNameStringRes: StringResource, onDismissRequest: () -> Unit) {
        // This scope is tied to the dialog's composition, so coroutines launched in it are
        // cancelled when the dialog leaves.
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        // The fields are held as Any? states that must contain a TextFieldValue, because
        // LoginField and the confirm button cast them.
        val username = remember { mutableStateOf<Any?>(TextFieldValue("")) }
        val password = remember { mutableStateOf<Any?>(TextFieldValue("")) }
        val isLoading = remember { mutableStateOf(false) }
        // This is compared with == true below, so only a stored Boolean true marks the fields as
        // in error.
        val hasError = remember { mutableStateOf<Any?>(false) }
        // Keyed on tracker, so the same handler is kept across recompositions and rebuilt only for
        // another tracker. It receives the very state objects that the fields and the button read.
        val onLogin = remember(tracker) {
            SettingsTrackingScreenLambda49(scope, context, tracker, onDismissRequest, isLoading, username, password, hasError)
        }
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(tracker.name) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Both fields share the error flag, so a failed sign-in marks both of them.
                    LoginField(username, stringResource(uNameStringRes), hasError.value == true, false)
                    LoginField(password, stringResource(MR.strings.password), hasError.value == true, true)
                }
            },
            confirmButton = {
                // Off while a sign-in runs or a field is blank; its label is the first commit's SettingsTrackingScreenLambda50.
                Button(
                    onClick = onLogin,
                    enabled = !isLoading.value &&
                        (username.value as TextFieldValue).text.isNotBlank() &&
                        (password.value as TextFieldValue).text.isNotBlank(),
                ) { (SettingsTrackingScreenLambda50(0, isLoading) as @Composable RowScope.() -> Unit)(this) }
            },
            dismissButton = {
                TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) }
            },
        )
    }

    @Composable
    private fun LoginField(state: MutableState<Any?>, label: String, isError: Boolean, secret: Boolean) {
        // Every edit is written straight back into the shared state. Secret fields are masked only
        // on screen, and the stored text is unchanged.
        OutlinedTextField(
            value = state.value as TextFieldValue,
            onValueChange = { state.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(label) },
            isError = isError,
            visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
            singleLine = true,
        )
    }

    /** Signs out of [tracker] once confirmed. */
    @Composable
    fun TrackingLogoutDialog(tracker: Tracker, onDismissRequest: () -> Unit) {
        val context = LocalContext.current
        // Confirming signs out first, then closes the dialog, then shows the toast. Cancelling or
        // dismissing leaves the tracker signed in.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            title = { Text(stringResource(MR.strings.logout)) },
            text = { Text(tracker.name) },
            confirmButton = {
                TextButton(
                    onClick = {
                        tracker.logout()
                        onDismissRequest()
                        context.toast(MR.strings.logout_success)
                    },
                ) { Text(stringResource(MR.strings.logout)) }
            },
            dismissButton = {
                TextButton(onClick = onDismissRequest) { Text(stringResource(MR.strings.action_cancel)) }
            },
        )
    }
}
