/*
 * Keeps both manga updates grid widgets current. init joins the updates from the last three months
 * with the authenticator preference. Each time that pair differs from the previous one, it redraws
 * every placed instance of both widgets, working on Dispatchers.Default until the given lifecycle
 * scope ends.
 */
package tachiyomi.presentation.widget.entries.manga

import androidx.glance.appwidget.updateAll
import androidx.lifecycle.LifecycleCoroutineScope
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.core.security.SecurityPreferences
import java.time.ZonedDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.domain.updates.manga.interactor.GetMangaUpdates

class MangaWidgetManager(
    private val getUpdates: GetMangaUpdates,
    private val securityPreferences: SecurityPreferences,
) {

    fun App.init(scope: LifecycleCoroutineScope) {
        // The three-month cutoff is computed once, when init runs, so it does not move forward
        // while the subscription lives.
        getUpdates.subscribeWithRead(
            ZonedDateTime.now()
                .minusMonths(3)
                .toInstant()
                .toEpochMilli(),
        )
            .combine(securityPreferences.useAuthenticator().changes()) { updates, useAuthenticator ->
                Pair(updates, useAuthenticator)
            }
            .distinctUntilChanged()
            .onEach {
                // Catching here keeps one failed redraw from cancelling the flow, so later changes
                // still refresh the widgets.
                try {
                    MangaUpdatesGridGlanceWidget().updateAll(this@init)
                    MangaUpdatesGridCoverScreenGlanceWidget().updateAll(this@init)
                } catch (e: Exception) {
                    logcat(LogPriority.WARN) { "Failed to update widget\n${e.asLog()}" }
                }
            }
            .flowOn(Dispatchers.Default)
            .launchIn(scope)
    }
}
