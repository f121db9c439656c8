/*
 * Small stateless composables that draw parts of the Shikimori import screen: the app bar, a
 * review row title, the matching and importing progress, the error message, a category label and
 * plain string-resource text. Each one takes a single value and renders it directly. The calling
 * screen decides which of them to show for the current state.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.components.AppBar
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

@Composable
internal fun ShikimoriImportAppBar(navigator: Navigator) {
    // The up arrow runs ShikimoriImportPopAction, built from the same navigator the screen uses.
    AppBar(
        title = stringResource(AYMR.strings.shikimori_import_title),
        navigateUp = ShikimoriImportPopAction(navigator),
    )
}

@Composable
internal fun ReviewItemTitle(item: ShikimoriImportScreenModel.ReviewItem) {
    val entry = item.entry
    // Shows the Russian title when the entry has one and falls back to name when it is null,
    // clipped to one line with an ellipsis.
    Text(
        entry.russian ?: entry.name,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
internal fun MatchingProgress(matching: ShikimoriImportScreenModel.State.Matching) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        // The counter reads like "label 3/10" when current is 3 and total is 10; the top padding
        // keeps the text clear of the spinner.
        Text(
            "${stringResource(AYMR.strings.anixart_import_searching)} ${matching.current}/${matching.total}",
            modifier = Modifier.padding(top = 16.dp),
        )
    }
}

@Composable
internal fun ImportErrorMessage(error: ShikimoriImportScreenModel.State.Error) {
    // Branches follow the declaration order of ErrorKind and ShikimoriImportMediaType.
    val message = when (error.messageKey.ordinal) {
        0 -> AYMR.strings.shikimori_import_not_logged_in
        1 -> when (error.mediaType.ordinal) {
            0 -> AYMR.strings.shikimori_import_empty_anime
            1 -> AYMR.strings.shikimori_import_empty_manga
            2 -> AYMR.strings.shikimori_import_empty_ranobe
            else -> throw NoWhenBranchMatchedException()
        }
        2 -> AYMR.strings.shikimori_import_error_network
        3 -> AYMR.strings.shikimori_import_error_rate_limited
        else -> throw NoWhenBranchMatchedException()
    }
    Text(stringResource(message))
}

@Composable
internal fun ImportingProgress(importing: ShikimoriImportScreenModel.State.Importing) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        CircularProgressIndicator()
        Text("${stringResource(AYMR.strings.anixart_import_importing)} ${importing.current}/${importing.total}")
    }
}

@Composable
internal fun CategoryLabel(category: ShikimoriImportScreenModel.CategoryUi) {
    Text(category.name)
}

@Composable
internal fun StringResourceText(resource: StringResource) {
    Text(stringResource(resource))
}
