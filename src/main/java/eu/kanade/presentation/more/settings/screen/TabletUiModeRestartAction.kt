/*
 * Reacts to a new tablet UI mode choice by showing the requires-app-restart toast, then accepts
 * the choice.
 */
package eu.kanade.presentation.more.settings.screen

import android.content.Context
import eu.kanade.domain.ui.model.TabletUiMode
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

internal class TabletUiModeRestartAction(
    private val context: Context,
) : suspend (TabletUiMode) -> Boolean {
    override suspend fun invoke(mode: TabletUiMode): Boolean {
        context.toast(MR.strings.requires_app_restart)
        // Returning true lets the new value be kept; the toast does not block it.
        return true
    }
}
