/*
 * Onboarding page offering three optional grants: posting notifications (shown from Android 13
 * on), installing packages, and exemption from battery optimization. isComplete is fixed true, so
 * this page never holds the flow. Each grant's status lives in remembered Compose state, read at
 * first composition and read again each time the lifecycle reaches RESUMED. The re-read is needed
 * because the install and battery grants are made on system settings screens. Notification
 * permission is requested through an activity-result launcher whose callback sets the state
 * directly. PermissionItem draws each row and disables its button once the grant is held.
 */
package eu.kanade.presentation.more.onboarding

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** Notifications, installing extensions and running updates in the background; all optional. */
class PermissionStep : OnboardingStep {

    override val isComplete: Boolean = true

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val lifecycleOwner = LocalLifecycleOwner.current
        // The initial reads give a value for the first frame, before the resume loop below has
        // run.
        var notificationGranted by remember { mutableStateOf(notificationsGranted(context)) }
        var installGranted by remember { mutableStateOf(context.packageManager.canRequestPackageInstalls()) }
        var batteryGranted by remember { mutableStateOf(batteryUnrestricted(context)) }
        // Coming back from a system settings page re-reads what was granted there.
        LaunchedEffect(lifecycleOwner) {
            // repeatOnLifecycle starts the block each time the owner reaches RESUMED and cancels
            // it when the owner drops below that state. As a result, coming back from a settings
            // activity re-reads all three grants.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                notificationGranted = notificationsGranted(context)
                installGranted = context.packageManager.canRequestPackageInstalls()
                batteryGranted = batteryUnrestricted(context)
            }
        }
        // The callback gets true or false for the request. A denial leaves the row's button
        // enabled for another try.
        val notificationLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
            notificationGranted = it
        }
        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // POST_NOTIFICATIONS is a runtime permission only from TIRAMISU (API 33). Below that,
            // the row is hidden and notificationsGranted reports true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                PermissionItem(
                    stringResource(MR.strings.onboarding_permission_notifications),
                    stringResource(MR.strings.onboarding_permission_notifications_description),
                    notificationGranted,
                ) { notificationLauncher.launch(Manifest.permission.POST_NOTIFICATIONS) }
            }
            PermissionItem(
                stringResource(MR.strings.onboarding_permission_install_apps),
                stringResource(MR.strings.onboarding_permission_install_apps_description),
                installGranted,
            ) {
                // The "package:" URI opens this app's own entry. No result comes back from this
                // screen, so the RESUMED re-read picks up the change.
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")),
                )
            }
            PermissionItem(
                stringResource(MR.strings.onboarding_permission_ignore_battery_opts),
                stringResource(MR.strings.onboarding_permission_ignore_battery_opts_description),
                batteryGranted,
            ) {
                // Suppresses the lint check on requesting the battery-optimization exemption
                // directly.
                @Suppress("BatteryLife")
                context.startActivity(
                    Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:${context.packageName}")),
                )
            }
        }
    }

    @Composable
    fun PermissionItem(title: String, subtitle: String, granted: Boolean, onGrant: () -> Unit) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleSmall)
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
            // Once a grant reads as held, the button is disabled and shows the granted label, so
            // it cannot be pressed again.
            OutlinedButton(onClick = onGrant, enabled = !granted) {
                Text(
                    stringResource(
                        if (granted) MR.strings.onboarding_permission_action_granted else MR.strings.onboarding_permission_action_grant,
                    ),
                )
            }
        }
    }

    /**
     * Below API 33 notifications need no runtime grant, so the short-circuit returns true without
     * calling checkSelfPermission.
     */
    private fun notificationsGranted(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED

    /**
     * getSystemService can return null; comparing with == true turns that null into false instead
     * of throwing.
     */
    private fun batteryUnrestricted(context: Context): Boolean =
        context.getSystemService(PowerManager::class.java)?.isIgnoringBatteryOptimizations(context.packageName) == true
}
