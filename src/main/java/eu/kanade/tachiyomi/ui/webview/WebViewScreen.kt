/*
 * Shows a URL in an in-app web view screen. The content's back action pops the navigator, and its
 * share, open-in-browser and clear-cookies actions go to a screen model of helpers with no state,
 * each taking the context and the page URL.
 */
package eu.kanade.tachiyomi.ui.webview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.CookieManager
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.util.Screen
import eu.kanade.presentation.webview.WebViewScreenContent
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

/** A source's or an entry's web page inside the app (logins set the source's cookies here). */
class WebViewScreen(
    private val url: String,
    private val initialTitle: String? = null,
    private val sourceId: Long? = null,
) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // rememberScreenModel keeps one model for this screen across recompositions.
        val screenModel = rememberScreenModel { WebViewScreenModel() }

        WebViewScreenContent(
            onNavigateUp = { navigator.pop() },
            initialTitle = initialTitle,
            url = url,
            onShare = { screenModel.shareWebpage(context, it) },
            onOpenInBrowser = { screenModel.openInBrowser(context, it) },
            onClearCookies = { screenModel.clearCookies(context, it) },
        )
    }
}

class WebViewScreenModel : ScreenModel {

    fun shareWebpage(context: Context, url: String) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        // The chooser makes the user pick a target each time, with the share string as its title.
        context.startActivity(Intent.createChooser(intent, context.getString(MR.strings.action_share.resourceId)))
    }

    fun openInBrowser(context: Context, url: String) {
        // If no app can view the URL, startActivity throws ActivityNotFoundException.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /** Expires every cookie the page's host holds. */
    fun clearCookies(context: Context, url: String) {
        val cookieManager = CookieManager.getInstance()
        // A URL with no host returns here, with no flush and no toast.
        val host = Uri.parse(url).host ?: return
        // getCookie gives "a=1; b=2", so each piece up to "=" is trimmed to get the cookie name.
        cookieManager.getCookie(url)?.split(";")?.forEach { cookie ->
            val name = cookie.substringBefore("=").trim()
            // A negative Max-Age expires the cookie in the form that has no Domain attribute.
            cookieManager.setCookie(url, "$name=; Max-Age=-1")
            var domain = host
            // For host "m.example.org" this expires the cookie for Domain=m.example.org and then
            // example.org, and stops at "org", which has no dot. This reaches cookies set on
            // parent domains.
            while (domain.contains('.')) {
                cookieManager.setCookie(url, "$name=; Max-Age=-1; Domain=$domain")
                domain = domain.substringAfter('.')
            }
        }
        // flush writes the cookie changes to storage before the toast confirms them.
        cookieManager.flush()
        context.toast(MR.strings.cookies_cleared)
    }
}
