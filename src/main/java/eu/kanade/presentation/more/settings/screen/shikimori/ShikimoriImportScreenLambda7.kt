/*
 * Lays out the body of the Shikimori import screen, with media-type tabs on top and one view below
 * them chosen by the current import state. That view runs from a spinner through source picking
 * and review to the finished message. Tab presses go to the screen model's switchMediaType, and
 * the caller supplies the state object that drives the choice.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
internal fun ShikimoriImportScreen.ImportContent(
    paddingValues: PaddingValues,
    screenModel: ShikimoriImportScreenModel,
    state: State<ShikimoriImportScreenModel.State>,
    navigator: Navigator,
) {
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
    ) {
        // Reading state.value inside the composable subscribes this Column, so each new state from
        // the screen model recomposes the tabs and the body together.
        val mediaType = state.value.mediaType
        // Switching the media type is only allowed before matching has started.
        val tabsEnabled = state.value is ShikimoriImportScreenModel.State.PickSources ||
            state.value is ShikimoriImportScreenModel.State.Loading ||
            state.value is ShikimoriImportScreenModel.State.Error
        MediaTypeTabs(mediaType, tabsEnabled, screenModel::switchMediaType)
        // Binding the value once lets each branch hand its smart-cast subtype, such as Matching
        // with its counters, to the view that needs it.
        when (val value = state.value) {
            is ShikimoriImportScreenModel.State.Loading -> Centered { CircularProgressIndicator() }
            is ShikimoriImportScreenModel.State.Matching -> Centered { MatchingProgress(value) }
            is ShikimoriImportScreenModel.State.Error -> Centered { ImportErrorMessage(value) }
            is ShikimoriImportScreenModel.State.PickSources -> PickSources(value, screenModel)
            is ShikimoriImportScreenModel.State.Review -> Review(value, screenModel)
            is ShikimoriImportScreenModel.State.Importing -> Centered { ImportingProgress(value) }
            is ShikimoriImportScreenModel.State.Done -> Centered { ImportDone(value, navigator) }
        }
    }
}

@Composable
private fun ImportDone(
    @Suppress("UNUSED_PARAMETER") state: ShikimoriImportScreenModel.State.Done,
    navigator: Navigator,
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(stringResource(AYMR.strings.anixart_import_done))
        Button(
            onClick = { navigator.pop() },
            modifier = Modifier.padding(top = 16.dp),
        ) {
            Text(stringResource(MR.strings.action_ok))
        }
    }
}
