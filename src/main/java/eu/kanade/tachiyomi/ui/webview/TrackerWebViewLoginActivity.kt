package eu.kanade.tachiyomi.ui.webview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import eu.kanade.tachiyomi.data.track.TrackerManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Signs in to a tracker that has no sign-in API (NovelUpdates, NovelList): its site's sign-in page
 * opens in a web view; when the user leaves, the session cookies the site set become the
 * tracker's sign-in (none: still signed out).
 */
class TrackerWebViewLoginActivity : ComponentActivity() {

    private val url by lazy { intent.getStringExtra(EXTRA_URL)!! }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = intent.getStringExtra(EXTRA_NAME)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.loadUrl(url)
    }

    override fun onDestroy() {
        if (isFinishing) saveSession()
        super.onDestroy()
    }

    private fun saveSession() {
        val tracker = Injekt.get<TrackerManager>().get(intent.getLongExtra(EXTRA_TRACKER_ID, -1)) ?: return
        val cookies = CookieManager.getInstance().getCookie(url)
        if (!cookies.isNullOrBlank()) tracker.saveCredentials(tracker.name, cookies)
    }

    companion object {
        private const val EXTRA_TRACKER_ID = "tracker_id"
        private const val EXTRA_NAME = "tracker_name"
        private const val EXTRA_URL = "url"

        fun newIntent(context: Context, trackerId: Long, name: String, url: String): Intent =
            Intent(context, TrackerWebViewLoginActivity::class.java)
                .putExtra(EXTRA_TRACKER_ID, trackerId)
                .putExtra(EXTRA_NAME, name)
                .putExtra(EXTRA_URL, url)
    }
}
