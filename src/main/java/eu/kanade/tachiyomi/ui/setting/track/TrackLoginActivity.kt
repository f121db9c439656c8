package eu.kanade.tachiyomi.ui.setting.track

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import eu.kanade.tachiyomi.data.track.OAuthTracker
import eu.kanade.tachiyomi.data.track.TrackerManager
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.i18n.MR
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Where the sign-in pages of MyAnimeList, AniList, Bangumi, Simkl, Trakt and TMDB send the user
 * back (aurora://{tracker}-auth): the tracker whose address it is exchanges what came back for
 * its token; then the activity closes.
 */
class TrackLoginActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = intent?.data
        val tracker = Injekt.get<TrackerManager>().trackers.filterIsInstance<OAuthTracker>()
            .find { data != null && it.redirectUri == "${data.scheme}://${data.host}" }
        if (tracker == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            try {
                withIOContext { tracker.login(data!!) }
                toast(MR.strings.login_success)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // A refused sign-in leaves the user signed out.
                toast(MR.strings.unknown_error)
            }
            finish()
        }
    }
}
