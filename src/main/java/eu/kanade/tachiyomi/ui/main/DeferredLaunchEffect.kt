package eu.kanade.tachiyomi.ui.main

import cafe.adriel.voyager.navigator.Navigator
import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat

/**
 * Once the deferred content is ready the launch counts as fully drawn (for the system's launch
 * timing) with the screen that is on top.
 */
internal class DeferredLaunchEffect(
    private val activity: MainActivity,
    private val navigator: Navigator,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        activity.reportFullyDrawn()
        activity.logcat(LogPriority.VERBOSE) {
            "TADAMI_PERF_LAUNCH fully-drawn screen=${navigator.lastItem::class.simpleName}"
        }
    }
}
