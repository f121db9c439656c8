/*
 * Starts the activity result launcher with no input. Every kind does the same, so the launcher's
 * contract must accept a null input.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.activity.compose.ManagedActivityResultLauncher

internal class NovelLauncherLaunch(
    private val launcher: ManagedActivityResultLauncher<in Nothing?, *>,
    private val kind: Int,
) : Function0<Unit> {

    override fun invoke() = when (kind) {
        0 -> launcher.launch(null)
        else -> launcher.launch(null)
    }
}
