package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.home.HomeScreen

// The bottom navigation is hidden while the library is in selection mode
internal suspend fun sendBottomNavVisibility(currentSelectionMode: Boolean) {
    // The sent value is inverted: true means show the bar.
    HomeScreen.showBottomNavEvent.send(!currentSelectionMode)
}
