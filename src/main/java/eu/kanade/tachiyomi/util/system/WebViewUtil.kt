package eu.kanade.tachiyomi.util.system

import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView

/** The settings a source's pages need: scripts, storage, zoom, and third-party cookies (logins). */
fun WebView.setDefaultSettings() {
    with(settings) {
        javaScriptEnabled = true
        domStorageEnabled = true
        useWideViewPort = true
        loadWithOverviewMode = true
        cacheMode = WebSettings.LOAD_DEFAULT
        setSupportZoom(true)
        builtInZoomControls = true
        displayZoomControls = false
    }
    CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
}
