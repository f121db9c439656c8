/*
 * Finishes the Drive sign-in: reads the code from the returning intent, hands it to the Drive
 * service and shows a toast with the outcome.
 */
package eu.kanade.tachiyomi.ui.setting.track

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.tadami.aurora.R
import eu.kanade.tachiyomi.data.sync.service.GoogleDriveService
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Where Google's consent page sends the user back (aurora://google-drive-auth?code=...): the code is
 * exchanged for the Drive token; then the activity closes.
 */
class GoogleDriveLoginActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val code = intent?.data?.getQueryParameter("code")
        // With no code in the address there is nothing to exchange, so the activity just closes.
        if (code == null) {
            finish()
            return
        }
        lifecycleScope.launch {
            try {
                Injekt.get<GoogleDriveService>().handleAuthorizationCode(code)
                toast(getString(R.string.google_drive_login_success))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(getString(R.string.google_drive_login_failed, e.message))
            }
            // Reached after success or failure, so the activity closes either way.
            finish()
        }
    }
}
