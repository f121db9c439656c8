/*
 * Renders MoreScreenAurora with no-op callbacks and a downloads-state lambda backed by a
 * MutableState. It then assigns each DownloadQueueState in turn and checks the text the Downloads
 * row shows for it.
 */
package eu.kanade.presentation.more

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.ui.more.DownloadQueueState
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The Downloads row reports the queue: nothing when stopped, the pending count otherwise. */
@RunWith(RobolectricTestRunner::class)
class MoreScreenAuroraTest {

    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun downloadsRowShowsQueueStatus() {
        // Held in compose state, so each assignment below recomposes the row.
        val queue = mutableStateOf<DownloadQueueState>(DownloadQueueState.Paused(0))
        compose.setContent {
            AuroraTheme {
                MoreScreenAurora(
                    NavStyle.MOVE_HISTORY_TO_MORE, {}, {}, {}, {}, {}, {}, {}, {}, {}, {},
                    { queue.value }, {}, {},
                    false, {}, false, {}, {}, {}, mutableStateOf(true),
                )
            }
        }
        // Paused with 0 pending shows plain "Paused". Scrolling to it first brings the row on
        // screen.
        compose.onNodeWithText("Paused").performScrollTo()

        queue.value = DownloadQueueState.Paused(3)
        // With items pending, the count follows "Paused" after a bullet.
        compose.onNodeWithText("Paused • 3 pending").assertExists()

        queue.value = DownloadQueueState.Downloading(2)
        // Downloading shows only the pending count.
        compose.onNodeWithText("2 pending").assertExists()

        queue.value = DownloadQueueState.Stopped
        // Stopped shows neither a count nor "Paused".
        compose.onNodeWithText("pending", substring = true).assertDoesNotExist()
        compose.onNodeWithText("Paused").assertDoesNotExist()
    }
}
