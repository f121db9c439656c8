/*
 * Sends the anime library tab a request to show its manga section.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab

private class MangaHomeHubRequestSection {
    suspend operator fun invoke() {
        AnimeLibraryTab.requestSectionEvent.send(AnimeLibraryTab.Section.Manga)
    }
}
