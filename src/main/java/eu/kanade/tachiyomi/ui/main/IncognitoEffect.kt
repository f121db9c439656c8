package eu.kanade.tachiyomi.ui.main

import kotlinx.coroutines.CoroutineScope
import logcat.LogPriority
import logcat.logcat

/**
 * Restarted when the combined incognito flag (the user's switch, a source's incognito, the novel
 * reader's) turns on or off; it records the change in the log.
 */
internal class IncognitoEffect(
    private val isIncognito: Boolean,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        scope.logcat(LogPriority.DEBUG) { "Incognito ${if (isIncognito) "on" else "off"}" }
    }
}
