package eu.kanade.tachiyomi.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CoroutineScope

/**
 * Marks the deferred launch content ready once the first frame has been drawn, so intents, the
 * update check, onboarding and the changelog do not delay the first screen.
 */
internal class DeferredContentEffect(
    private val ready: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withFrameNanos { }
        ready.value = true
    }
}
