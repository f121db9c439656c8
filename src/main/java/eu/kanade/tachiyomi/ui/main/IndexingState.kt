package eu.kanade.tachiyomi.ui.main

import androidx.compose.runtime.ProduceStateScope

/**
 * Whether the manga download cache is being indexed, for the indexing banner. The download
 * managers of this build keep no index (they read the download folders directly), so the state
 * keeps its initial false.
 */
internal class IndexingState(
    private val activity: MainActivity,
) : suspend (ProduceStateScope<Boolean>) -> Unit {

    override suspend fun invoke(scope: ProduceStateScope<Boolean>) = Unit
}
