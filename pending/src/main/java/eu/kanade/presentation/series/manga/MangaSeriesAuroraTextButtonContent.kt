/*
 * Shows a text button whose label and click depend on classId. With 0 it shows the info edit
 * string and clears selectedState before calling onClick; any other value shows the regions header
 * and sets selectedState.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.TextButton
import tachiyomi.presentation.core.i18n.stringResource

class MangaSeriesAuroraTextButtonContent(
    private val classId: Int,
    private val selectedState: MutableState<Boolean>,
    private val onClick: () -> Unit
) {

    @Composable
    operator fun invoke() {
        TextButton(
            onClick = remember(onClick) {
                // remember is keyed only on onClick, so the branch chosen here stays until onClick
                // changes.
                if (classId == 0) {
                    { selectedState.value = false; onClick() }
                } else {
                    { selectedState.value = true; onClick() }
                }
            }
        ) {
            Text(text = if (classId == 0) stringResource(MR.strings.info_edit) else stringResource(MR.strings.regions_section_header))
        }
    }
}
