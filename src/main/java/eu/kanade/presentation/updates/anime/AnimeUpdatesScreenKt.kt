/*
 * Two thin composable wrappers that pass state to their content. The screen wrapper's refresh
 * callback starts the library update and then shows the refreshing flag for a fixed one second.
 * The bottom-bar wrapper passes the player preferences looked up from Injekt.
 */
package eu.kanade.presentation.updates.anime

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import eu.kanade.tachiyomi.ui.player.settings.PlayerPreferences
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.time.Duration.Companion.seconds

@Composable
fun AnimeUpdateScreen(
    onUpdateLibrary: () -> Unit,
    content: @Composable (isRefreshing: Boolean, onRefresh: () -> Unit) -> Unit,
) {
    val scope = rememberCoroutineScope()
    var isRefreshing by remember { mutableStateOf(false) }

    // onUpdateLibrary runs synchronously first, and then the coroutine toggles the flag. The flag
    // does not follow when the update finishes; it always resets after one second.
    content(isRefreshing) {
        onUpdateLibrary()
        scope.launch {
            // Keep the refresh indicator visible briefly while the update starts
            isRefreshing = true
            delay(1.seconds)
            isRefreshing = false
        }
    }
}

@Composable
fun AnimeUpdatesBottomBar(
    content: @Composable (playerPreferences: PlayerPreferences) -> Unit,
) {
    val playerPreferences = Injekt.get<PlayerPreferences>()
    content(playerPreferences)
}
