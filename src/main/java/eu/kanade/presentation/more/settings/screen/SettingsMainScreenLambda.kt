/*
 * Picks one small piece of settings UI (a text, icon, preference widget or labelled column) from
 * an integer code fixed when the object is built. invoke reads that code on each composition and
 * emits one branch, so an instance always draws the same element. Strings come from the MR and
 * AYMR bundles through stringResource, so text follows the current locale. The key helper keys
 * list items by the item's hash and ignores the index.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.HelpOutline
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.UpIcon
import eu.kanade.presentation.more.settings.widget.BasePreferenceWidget
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * classId never changes after construction, so it fixes the rendered branch for this instance's
 * whole life.
 */
internal class SettingsMainScreenLambda(private val classId: Int) {

    // List key of a settings navigation item
    fun key(index: Int, item: SettingsNavigationItem): Any = item.hashCode()

    @Composable
    operator fun invoke() {
        // Codes 1 to 24 have their own branches; 0, negative codes and anything above 24 fall
        // through to the else title text.
        when (classId) {
            1 -> Text(text = stringResource(MR.strings.label_library_update_pacing_search))
            2 -> Icon(Icons.Filled.Search, contentDescription = null)
            3 -> Text(text = stringResource(MR.strings.ext_installer_shizuku))
            4 -> Text(text = stringResource(MR.strings.ext_installer_shizuku_unavailable_dialog))
            5 -> Text(text = stringResource(MR.strings.ext_installer_dhizuku))
            6 -> Text(text = stringResource(MR.strings.ext_installer_dhizuku_unavailable_dialog))
            7 -> Icon(Icons.Filled.HelpOutline, contentDescription = stringResource(MR.strings.tracking_guide))
            8 -> Text(text = stringResource(MR.strings.migration_dialog_what_to_include))
            9 -> Text(text = stringResource(MR.strings.storage_location_unavailable))
            10 -> Text(text = stringResource(MR.strings.storage_location_unavailable_message))
            // Puts StorageInfo in the subcomponent slot of BasePreferenceWidget; no other
            // arguments are passed, so the widget's defaults apply.
            11 -> BasePreferenceWidget(
                subcomponent = { StorageInfo() },
            )
            12 -> Text(text = stringResource(AYMR.strings.pref_google_drive_purge_sync_data))
            13 -> Text(text = stringResource(AYMR.strings.pref_purge_confirmation_message))
            14 -> Text(text = stringResource(AYMR.strings.pref_sign_out_confirmation_title))
            15 -> Text(text = stringResource(AYMR.strings.pref_sign_out_confirmation_message))
            16 -> Text(text = stringResource(AYMR.strings.download_speed_limit))
            17 -> Text(text = stringResource(AYMR.strings.editor_action_rename))
            // Draws a two-line add tile: a larger plus sign above a smaller localized label,
            // left-aligned and 2dp apart.
            18 -> Column(
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "+",
                    style = MaterialTheme.typography.titleMedium,
                )

                Text(
                    text = stringResource(MR.strings.action_add),
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // Unlike the other text branches, this one adds its own padding around the label.
            19 -> Text(
                text = stringResource(AYMR.strings.novel_reader_background_upload),
                modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
            )
            20 -> UpIcon()
            // Close icon with no content description, tinted with the theme's onSurfaceVariant
            // colour; code 23 draws a described close icon with the default tint instead.
            21 -> Icon(
                Icons.Filled.Close,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // Draws the same help icon as code 7, so either code gives identical output.
            22 -> Icon(Icons.Filled.HelpOutline, contentDescription = stringResource(MR.strings.tracking_guide))
            23 -> Icon(Icons.Filled.Close, contentDescription = stringResource(MR.strings.action_close))
            24 -> Text(text = stringResource(MR.strings.password))
            else -> Text(text = stringResource(AYMR.strings.novel_updates_list_mapping_title))
        }
    }
}
