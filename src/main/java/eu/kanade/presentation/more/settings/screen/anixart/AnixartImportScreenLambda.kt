/*
 * Picks one Compose piece of the import screen by kind and casts f0 to the type that branch
 * expects: a Navigator, a Matching, Error or Importing state, a ReviewItem or a Category. Each
 * call to invoke reads kind and f0 again. If kind and f0 do not match, composing fails with a
 * ClassCastException.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.components.AppBar
import tachiyomi.domain.category.model.Category
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** Composable pieces of the import screen; [kind] selects which one [f0] is rendered into. */
internal class AnixartImportScreenLambda(private val kind: Int, private val f0: Any) {
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST") val navigator = f0 as cafe.adriel.voyager.navigator.Navigator
                // The pop callback is remembered with navigator as its key, so recomposition
                // reuses the same lambda until the navigator changes.
                AppBar(stringResource(AYMR.strings.anixart_import_title), navigateUp = remember<() -> Unit>(navigator) { { navigator.pop() } })
            }
            1 -> {
                @Suppress("UNCHECKED_CAST") val st = f0 as AnixartImportScreenModel.State.Matching
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The label ends with the current and total counts: current 3 and total 10
                    // give the searching text followed by " 3/10". Only this text gets a 16 dp top
                    // gap.
                    CircularProgressIndicator(); Text(stringResource(AYMR.strings.anixart_import_searching) + " ${st.current}/${st.total}", Modifier.padding(top = 16.dp))
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST") val st = f0 as AnixartImportScreenModel.State.Error
                // First message key: invalid file, second: nothing to import
                Text(stringResource(when (st.messageKey.ordinal) { 0 -> AYMR.strings.anixart_import_error_invalid; 1 -> AYMR.strings.anixart_import_empty; else -> throw NoWhenBranchMatchedException() }))
            }
            3 -> {
                @Suppress("UNCHECKED_CAST") val st = f0 as AnixartImportScreenModel.State.Importing
                Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                    // The counter suffix works the same way as in the matching view, but the text
                    // has no top padding.
                    CircularProgressIndicator(); Text(stringResource(AYMR.strings.anixart_import_importing) + " ${st.current}/${st.total}")
                }
            }
            4 -> {
                @Suppress("UNCHECKED_CAST") val item = f0 as AnixartImportScreenModel.ReviewItem
                // The Russian title is used only when the original title is an empty string. The
                // row is cut to one line with an ellipsis.
                Text(item.row.originalTitle.ifEmpty { item.row.russianTitle }, overflow = TextOverflow.Ellipsis, maxLines = 1)
            }
            else -> {
                // Any kind outside 0 to 4 reaches this branch, so f0 must then be a Category.
                @Suppress("UNCHECKED_CAST") val c = f0 as Category
                Text(c.name)
            }
        }
    }
}
