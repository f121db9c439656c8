/*
 * Passes the anime and episode ids straight to the shared ExternalIntents instance's initAnime.
 */
package eu.kanade.tachiyomi.ui.main

import eu.kanade.tachiyomi.ui.player.ExternalIntents

suspend fun initExternalAnime(animeId: Long, episodeId: Long) {
    ExternalIntents.externalIntents.initAnime(
        animeId,
        episodeId,
    )
}
