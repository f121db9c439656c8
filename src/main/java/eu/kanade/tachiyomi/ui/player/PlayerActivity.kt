package eu.kanade.tachiyomi.ui.player

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity

/**
 * The anime player's activity. Its controls wait in pending/; here it takes the episode to play
 * from its intent.
 */
class PlayerActivity : ComponentActivity() {

    val animeId: Long get() = intent.getLongExtra(EXTRA_ANIME, -1)
    val episodeId: Long get() = intent.getLongExtra(EXTRA_EPISODE, -1)

    companion object {
        private const val EXTRA_ANIME = "animeId"
        private const val EXTRA_EPISODE = "episodeId"

        fun newIntent(context: Context, animeId: Long?, episodeId: Long?): Intent =
            Intent(context, PlayerActivity::class.java).apply {
                putExtra(EXTRA_ANIME, animeId)
                putExtra(EXTRA_EPISODE, episodeId)
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
    }
}
