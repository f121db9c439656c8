/*
 * Lays out any SearchableSettings object as a full page: a top app bar with its title and an
 * optional back arrow, then a PreferenceScreen of its items padded by the scaffold.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import cafe.adriel.voyager.navigator.LocalNavigator
import eu.kanade.presentation.more.settings.PreferenceScreen
import eu.kanade.presentation.util.LocalBackPress
import tachiyomi.presentation.core.i18n.stringResource

/** A settings category page: its title bar with a back arrow, then its items. */
@Composable
internal fun SettingsCategoryContent(settings: SearchableSettings) {
    // The navigator may be null here. In that case canPop == true is false, and the back press
    // from LocalBackPress is used.
    val navigator = LocalNavigator.current
    // A category opened as the settings' first screen backs out of the settings.
    val onBack = if (navigator?.canPop == true) navigator::pop else LocalBackPress.current
    val title = stringResource(settings.getTitleRes())
    // getPreferences is called here during composition, so any remember, state or dialog in a
    // category's builder lives inside this composable.
    val items = settings.getPreferences()
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(text = title) },
                navigationIcon = {
                    if (onBack != null) {
                        // The arrow is shown only when a back action exists, and it calls
                        // whichever one was chosen above.
                        IconButton(onClick = { onBack() }) {
                            Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                        }
                    }
                },
            )
        },
    ) { contentPadding ->
        PreferenceScreen(items = items, contentPadding = contentPadding)
    }
}
