/*
 * Builds the rows of the Aurora "More" screen inside one lazy list item: an optional row for the
 * tab moved into More, a run of navigation rows, a downloads row with a status line, two toggles,
 * and About and Help rows. The constructor carries the callbacks and current values from the
 * caller. invoke emits the rows in a fixed order, wiring each row to its callback and gating every
 * row with the shared enabled state.
 */
package eu.kanade.presentation.more

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Help
import androidx.compose.material.icons.filled.Book
import androidx.compose.material.icons.filled.ChromeReaderMode
import androidx.compose.material.icons.filled.CloudOff
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.EmojiEvents
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Inventory2
import androidx.compose.material.icons.filled.Label
import androidx.compose.material.icons.filled.QueryStats
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.VideoSettings
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material.icons.outlined.CollectionsBookmark
import androidx.compose.material.icons.outlined.Explore
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.ReportProblem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource

import com.tadami.aurora.R

import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.tachiyomi.ui.more.DownloadQueueState

import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Bundles what the rows need: one click callback per navigation row, the current toggle values
 * with their change handlers, a function that returns the download queue state, and a
 * State<Boolean> that every row reads for its enabled flag.
 */
class MoreScreenAuroraLambda3(
    val style: NavStyle,
    val onTabClick: () -> Unit,
    val onSettingsClick: () -> Unit,
    val onPlayerSettingsClick: () -> Unit,
    val onReaderClick: () -> Unit,
    val onNovelReaderClick: () -> Unit,
    val onStatisticsClick: () -> Unit,
    val onAchievementsClick: () -> Unit,
    val onTreasuryClick: () -> Unit,
    val onDataStorageClick: () -> Unit,
    val onLibraryUpdateErrorsClick: () -> Unit,
    val downloadQueueState: () -> DownloadQueueState,
    val onDownloadsClick: () -> Unit,
    val onCategoriesClick: () -> Unit,
    val downloadedOnly: Boolean,
    val onDownloadedOnlyChange: (Boolean) -> Unit,
    val incognitoMode: Boolean,
    val onIncognitoModeChange: (Boolean) -> Unit,
    val onAboutClick: () -> Unit,
    // Captured but not used by this item's content
    val onAction19: () -> Unit,
    val onAction20: () -> Unit,
    val onHelpClick: () -> Unit,
    val enabled: State<Boolean>,
) {

    /**
     * Rows appear in the order the calls are written, so moving a call moves its row on screen.
     * enabled.value is read during composition, so a change to that State recomposes the rows with
     * the new flag.
     */
    @Composable
    fun invoke(items: LazyItemScope) {
        // The moved tab's row waits until that tab is in the build (NavStyle.moreTab is null).
        val moreTab = style.moreTab
        if (moreTab != null) {
        val title = moreTab.options.title
        // The tab moved into "More" depends on the navigation style
        val tabIcon = when (style.ordinal) {
            0 -> Icons.Outlined.CollectionsBookmark
            // Unlike the other three icons, this one comes from a vector drawable in the app's own
            // resources.
            1 -> ImageVector.vectorResource(R.drawable.ic_updates_outline_24dp)
            2 -> Icons.Outlined.History
            3 -> Icons.Outlined.Explore
            else -> throw NoWhenBranchMatchedException()
        }
        AuroraSettingItem(title, tabIcon, onTabClick, enabled = enabled.value)
        }
        AuroraSettingItem(stringResource(AYMR.strings.aurora_settings), Icons.Filled.Settings, onSettingsClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.aurora_player_settings), Icons.Filled.VideoSettings, onPlayerSettingsClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(MR.strings.pref_category_reader), Icons.Filled.ChromeReaderMode, onReaderClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.pref_category_novel_reader), Icons.Filled.Book, onNovelReaderClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.aurora_statistics), Icons.Filled.QueryStats, onStatisticsClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.aurora_achievements), Icons.Filled.EmojiEvents, onAchievementsClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.label_treasury), Icons.Filled.Inventory2, onTreasuryClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.aurora_data_storage), Icons.Filled.Storage, onDataStorageClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.option_label_library_update_errors), Icons.Outlined.ReportProblem, onLibraryUpdateErrorsClick, enabled = enabled.value)
        // The provider is called on each composition, so the text reflects the queue at that
        // moment. The when has no else branch, so it relies on these three cases being exhaustive.
        val downloadStatus = when (val queueState = downloadQueueState()) {
            // A stopped queue gives a null status.
            DownloadQueueState.Stopped -> null
            is DownloadQueueState.Paused -> {
                val pendingCount = queueState.pending
                // With 0 pending, only the paused text shows. With 3 pending, the paused text, a
                // bullet separator and the pending string formatted with 3 are joined into one
                // line.
                if (pendingCount == 0) stringResource(AYMR.strings.aurora_download_paused) else stringResource(AYMR.strings.aurora_download_paused) + " • " + stringResource(AYMR.strings.aurora_download_pending, pendingCount)
            }
            is DownloadQueueState.Downloading -> stringResource(AYMR.strings.aurora_download_pending, queueState.pending)
        }
        // This is the only setting row given a status, passed positionally with enabled after it.
        // The Downloading branch formats the pending count even when it is 0.
        AuroraSettingItem(stringResource(AYMR.strings.aurora_downloads), Icons.Filled.Download, onDownloadsClick, downloadStatus, enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.aurora_categories), Icons.Filled.Label, onCategoriesClick, enabled = enabled.value)
        // The shown value comes from a val field, so after the change callback fires, the new
        // state appears only when the caller supplies a new instance.
        AuroraToggleItem(stringResource(AYMR.strings.aurora_downloaded_only), Icons.Filled.CloudOff, downloadedOnly, onDownloadedOnlyChange, enabled.value)
        AuroraToggleItem(stringResource(AYMR.strings.aurora_incognito_mode), Icons.Filled.VisibilityOff, incognitoMode, onIncognitoModeChange, enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.aurora_about), Icons.Filled.Info, onAboutClick, enabled = enabled.value)
        AuroraSettingItem(stringResource(AYMR.strings.aurora_help), Icons.AutoMirrored.Filled.Help, onHelpClick, enabled = enabled.value)
    }
}
