/*
 * Shows one library's license as a scrollable settings page. The name becomes the title, a
 * non-empty website adds an open-in-browser action, and the license HTML is drawn by a classic
 * TextView hosted in Compose. One scroll state is shared: the Column moves it and the scaffold's
 * isScrolled lambda reads it. Back pops the Voyager navigator.
 */
package eu.kanade.presentation.more.settings.screen.about

import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.widget.TextView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.parseAsHtml
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.padding
import tachiyomi.presentation.core.i18n.stringResource

class OpenSourceLibraryLicenseScreen(
    val name: String,
    val website: String,
    val license: String,
) : Screen() {
    @Composable
    override fun Content() {
        // currentOrThrow throws when no navigator is provided above, so this screen must be shown
        // inside a Navigator.
        val navigator = LocalNavigator.currentOrThrow
        val uriHandler = LocalUriHandler.current
        val uiStyle = rememberResolvedSettingsUiStyle()
        val scrollState = rememberScrollState()

        // remember keeps the back and isScrolled lambdas the same across recompositions until
        // navigator or scrollState changes. isScrolled reads the offset on each call, so it turns
        // true once the content has moved past 0.
        SettingsScaffold(
            title = name,
            uiStyle = uiStyle,
            onBackPressed = remember(navigator) { { navigator.pop() } },
            actions = {
                if (website.isNotEmpty()) {
                    // Reached only for a non-empty website, so an empty string hides the action.
                    IconButton(onClick = { uriHandler.openUri(website) }) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.OpenInNew,
                            contentDescription = stringResource(MR.strings.website),
                        )
                    }
                }
            },
            isScrolled = remember(scrollState) { { scrollState.value > 0 } },
        ) {
            // The scaffold padding comes before verticalScroll, so it stays fixed outside the
            // scrolling area, while the medium padding after it scrolls with the license text.
            Column(
                modifier = Modifier
                    .padding(it)
                    .verticalScroll(scrollState)
                    .padding(MaterialTheme.padding.medium),
                verticalArrangement = Arrangement.spacedBy(MaterialTheme.padding.medium),
            ) {
                HtmlLicenseText(license)
            }
        }
    }

    @Composable
    fun HtmlLicenseText(html: String) {
        // factory builds the TextView once. The update lambda, remembered per html value, sets the
        // text parsed from HTML.
        AndroidView(
            factory = {
                TextView(it).apply {
                    // Resolves the theme's colorOnSurface with resolveRefs true, so data holds the
                    // final color and not a reference.
                    val color = TypedValue().let { typedValue ->
                        context.theme.resolveAttribute(
                            com.google.android.material.R.attr.colorOnSurface,
                            typedValue,
                            true,
                        )
                        typedValue.data
                    }
                    setTextColor(color)

                    // Without LinkMovementMethod, link spans from the parsed HTML would be drawn
                    // but would ignore taps.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            },
            update = remember(html) { { view ->
                view.text = html.parseAsHtml()
            }},
        )
    }
}
