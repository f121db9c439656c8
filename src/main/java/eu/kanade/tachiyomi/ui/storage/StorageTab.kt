/*
 * Builds the storage usage page. It adds up the byte sizes of the files in the three download
 * folders under the app's files directory. It shows each folder's size and their total as text
 * rows in one preference group.
 */
package eu.kanade.tachiyomi.ui.storage

import android.text.format.Formatter
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import dev.icerock.moko.resources.StringResource
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.more.settings.screen.SearchableSettings
import eu.kanade.presentation.more.settings.screen.SettingsCategoryContent
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.toImmutableList
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import java.io.File

/** Settings → Data storage → Storage usage: the space the anime, manga and novel downloads take, and their sum. */
object StorageTab : Screen(), SearchableSettings {

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = MR.strings.pref_storage_usage

    @Composable
    override fun getPreferences(): List<Preference> {
        val context = LocalContext.current
        // With no keys, remember runs the folder walk once while this page stays composed, so the
        // sizes do not refresh while it is open. walkBottomUp visits nested files too. A missing
        // folder adds 0, since nothing in it passes isFile.
        val sizes = remember {
            listOf("animes", "mangas", "novels").map { dir ->
                File(context.filesDir, "downloads/$dir").walkBottomUp().filter { it.isFile }.sumOf { it.length() }
            }
        }
        val labels = listOf(AYMR.strings.label_anime, AYMR.strings.label_manga, AYMR.strings.label_novel).map { stringResource(it) }
        // zip pairs labels and sizes by position, so both lists must keep the anime, manga, novel
        // order. For example, 1_000_000, 0 and 500_000 bytes give a total row of 1_500_000 bytes,
        // shown under the page title string through Formatter.formatFileSize.
        val rows = labels.zip(sizes) + (stringResource(MR.strings.pref_storage_usage) to sizes.sum())
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(MR.strings.pref_storage_usage),
                preferenceItems = rows.map { (label, size) ->
                    Preference.PreferenceItem.TextPreference(title = label, subtitle = Formatter.formatFileSize(context, size))
                }.toImmutableList(),
            ),
        )
    }
}
