package eu.kanade.tachiyomi.ui.main

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.domain.release.model.Release
import tachiyomi.domain.release.service.ReleaseService
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Once the start-up migration reports that this start upgraded the app, the release's changelog
 * is fetched and the "updated" dialog shown; without an answer from the release server the dialog
 * shows the installed version alone.
 */
internal class ChangelogEffect(
    private val migrationReady: MutableState<Boolean>,
    private val release: MutableState<Release?>,
    private val showChangelog: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!migrationReady.value) return
        release.value = try {
            Injekt.get<ReleaseService>().latest()
        } catch (e: Exception) {
            scope.logcat(LogPriority.WARN, e) { "Changelog not fetched" }
            null
        }
        showChangelog.value = true
    }
}
