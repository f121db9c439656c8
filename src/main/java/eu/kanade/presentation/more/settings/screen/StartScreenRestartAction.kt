/*
 * Reacts to a new start screen choice by showing the requires-app-restart toast, then accepts the
 * choice.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import eu.kanade.domain.ui.model.StartScreen
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

internal class StartScreenRestartAction(
    private val context: Context,
) : suspend (StartScreen) -> Boolean {
    override suspend fun invoke(startScreen: StartScreen): Boolean {
        context.toast(MR.strings.requires_app_restart)
        // Returning true lets the new value be kept; the toast does not block it.
        return true
    }
}
