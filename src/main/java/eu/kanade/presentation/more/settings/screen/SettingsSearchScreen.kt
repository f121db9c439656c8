package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.ImeAction
import cafe.adriel.voyager.navigator.LocalNavigator
import eu.kanade.presentation.components.UpIcon
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** What the settings search looks through: every searchable category of the settings root. */
object SettingsSearchTarget {
    val screens: List<SearchableSettings>
        get() = listOf(
            SettingsAppearanceScreen,
            SettingsLibraryScreen,
            SettingsReaderScreen,
            SettingsDownloadScreen,
            SettingsTrackingScreen,
            SettingsBrowseScreen,
            SettingsDataScreen,
            SettingsSecurityScreen,
            SettingsAdvancedScreen,
        )
}

/** The settings search: a query field over the matching items of [target]; a hit opens its category. */
class SearchScreen(private val target: SettingsSearchTarget) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        var query by rememberSaveable { mutableStateOf("") }
        val results = settingsSearchResults(query, target.screens)
        Scaffold(
            topBar = {
                TopAppBar(
                    navigationIcon = { IconButton(onClick = { navigator?.pop() }) { UpIcon() } },
                    title = {
                        TextField(
                            value = query,
                            onValueChange = { query = it },
                            placeholder = { Text(stringResource(MR.strings.action_search_settings)) },
                            singleLine = true,
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            colors = TextFieldDefaults.colors(
                                focusedContainerColor = Color.Transparent,
                                unfocusedContainerColor = Color.Transparent,
                            ),
                        )
                    },
                )
            },
        ) { contentPadding ->
            SettingsSearchResultsContent(
                state = rememberLazyListState(),
                modifier = Modifier.padding(contentPadding),
                values = androidx.compose.foundation.layout.PaddingValues(),
                hasActiveQuery = query.isNotBlank(),
                isHighlighted = { false },
            )(results)
        }
    }
}
