package eu.kanade.tachiyomi.ui.main

import androidx.compose.runtime.ProduceStateScope

/**
 * Whether the anime download cache is being indexed, for the indexing banner. Like [IndexingState]
 * it keeps its initial false: the anime download manager keeps no index.
 */
internal class IndexingAnimeState(
    private val activity: MainActivity,
) : suspend (ProduceStateScope<Boolean>) -> Unit {

    override suspend fun invoke(scope: ProduceStateScope<Boolean>) = Unit
}
