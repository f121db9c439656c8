/*
 * Draws scoped content for the Anixart import screen, where classId 0 gives the import button
 * label and any other value gives the header above the source list. The scope parameter is never
 * read, and first is cast to the screen model or to the PickSources state depending on the branch.
 * The header always shows the legal notice and export hint. It adds tertiary-coloured warnings
 * only when the preflight data calls for them.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import dev.icerock.moko.resources.desc.ResourceFormatted
import dev.icerock.moko.resources.desc.StringDesc
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Scoped composable content of the Anixart import screen; [classId] selects which content is shown.
 * The scope is a row scope for the import button label and a lazy item scope for the source header.
 */
class AnixartImportScreenExternalSyntheticLambda21(
    val first: Any?,
    val classId: Int,
) : @Composable (Any) -> Unit {

    @Composable
    override fun invoke(scope: Any) {
        when (classId) {
            0 -> {
                // selectedCount() is read on every composition, so the label follows the selection
                // only when something triggers a recomposition.
                val anixartImportScreenModel = first as AnixartImportScreenModel
                // With 3 items selected, the label is the import action text formatted with 3. The
                // backslashes are then replaced with double quotes on the next line.
                val string = StringDesc.ResourceFormatted(
                    AYMR.strings.anixart_import_action_import,
                    anixartImportScreenModel.selectedCount(),
                ).toString(LocalContext.current)
                Text(string.replace("\\", "\""))
            }
            else -> {
                val pickSources = first as AnixartImportScreenModel.State.PickSources
                Text(
                    stringResource(AYMR.strings.anixart_import_legal_notice),
                    modifier = Modifier.padding(16.dp),
                )
                Text(
                    stringResource(AYMR.strings.anixart_import_export_hint),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
                // The preflight figures come from the PickSources state and are only read here,
                // never changed.
                val preflight = pickSources.preflight
                val missingOriginalCount = preflight.missingOriginalCount
                val totalRows = preflight.totalRows
                // If 5 of 120 rows lack an original, the warning is formatted with 5 and 120. If
                // the count is 0 or less, no warning is drawn.
                if (missingOriginalCount > 0) {
                    val string2 = StringDesc.ResourceFormatted(
                        AYMR.strings.anixart_import_warning_missing_original,
                        missingOriginalCount,
                        totalRows,
                    ).toString(LocalContext.current).replace("\\", "\"")
                    Text(
                        string2,
                        modifier = Modifier.padding(16.dp),
                        color = MaterialTheme.colorScheme.tertiary,
                    )
                }
                // largeImport is a precomputed flag, and the threshold is not applied here. This
                // warning shows totalRows alone and can appear together with the missing-original
                // warning.
                if (preflight.largeImport) {
                    val string3 = StringDesc.ResourceFormatted(
                        AYMR.strings.anixart_import_warning_large,
                        totalRows,
                    ).toString(LocalContext.current).replace("\\", "\"")
                    Text(
                        string3,
                        modifier = Modifier.padding(horizontal = 16.dp),
                        color = MaterialTheme.colorScheme.tertiary,
                    )
                }
            }
        }
    }
}
