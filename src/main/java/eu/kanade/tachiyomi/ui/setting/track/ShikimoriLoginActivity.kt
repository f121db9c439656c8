package eu.kanade.tachiyomi.ui.setting.track

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Where Shikimori's sign-in page sends the user back (aurora://shikimori-auth?code=...): the code
 * is exchanged for the token, which the client keeps; then the activity closes.
 */
class ShikimoriLoginActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent?.data?.getQueryParameter("code")
        if (code == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            try {
                Injekt.get<ShikimoriApi>().accessToken(code)
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // A refused code leaves the user signed out.
            }
            finish()
        }
    }
}
