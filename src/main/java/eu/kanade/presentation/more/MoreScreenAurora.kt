/*
 * Builds the Aurora-styled More menu and the two row kinds it is made of. MoreScreenAurora passes
 * every callback and state into MoreScreenAuroraLambda3. It then gives moreScreenAuroraItems a
 * header slot holding the title and a menu slot that wraps the rows in one rounded card.
 * AuroraSettingItem is a navigation row with a trailing arrow, and AuroraToggleItem is a switch
 * row drawn by MoreScreenAuroraMenuRow. When disabled, both ignore input and draw at half opacity.
 */
package eu.kanade.presentation.more

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.ui.more.DownloadQueueState
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The Aurora More menu: a title, then one card holding the rows of [MoreScreenAuroraLambda3] in
 * its fixed order. [enabled] turns every row on or off together.
 */
@Composable
fun MoreScreenAurora(
    navStyle: NavStyle,
    onClickTab: () -> Unit,
    onClickSettings: () -> Unit,
    onClickPlayerSettings: () -> Unit,
    onClickReader: () -> Unit,
    onClickNovelReader: () -> Unit,
    onClickStats: () -> Unit,
    onClickAchievements: () -> Unit,
    onClickTreasury: () -> Unit,
    onClickDataStorage: () -> Unit,
    onClickLibraryUpdateErrors: () -> Unit,
    downloadQueueState: () -> DownloadQueueState,
    onClickDownloads: () -> Unit,
    onClickCategories: () -> Unit,
    downloadedOnly: Boolean,
    onDownloadedOnlyChange: (Boolean) -> Unit,
    incognitoMode: Boolean,
    onIncognitoModeChange: (Boolean) -> Unit,
    onClickAbout: () -> Unit,
    onClickHelp: () -> Unit,
    enabled: State<Boolean>,
) {
    val colors = AuroraTheme.colors
    // The arguments are positional, so their order must match MoreScreenAuroraLambda3's
    // parameters; two empty lambdas fill the slots between onClickAbout and onClickHelp.
    val menu = MoreScreenAuroraLambda3(
        navStyle,
        onClickTab,
        onClickSettings,
        onClickPlayerSettings,
        onClickReader,
        onClickNovelReader,
        onClickStats,
        onClickAchievements,
        onClickTreasury,
        onClickDataStorage,
        onClickLibraryUpdateErrors,
        downloadQueueState,
        onClickDownloads,
        onClickCategories,
        downloadedOnly,
        onDownloadedOnlyChange,
        incognitoMode,
        onIncognitoModeChange,
        onClickAbout,
        {},
        {},
        onClickHelp,
        enabled,
    )
    // The background is on the list itself, so the theme colour fills the whole screen, including
    // below the last row.
    LazyColumn(Modifier.fillMaxSize().background(colors.background)) {
        moreScreenAuroraItems(
            header = {
                Text(
                    text = stringResource(MR.strings.label_more),
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.headlineMedium,
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 20.dp),
                )
            },
            menu = {
                val itemScope = this
                Column(
                    Modifier
                        .padding(horizontal = 12.dp, vertical = 8.dp)
                        .background(resolveAuroraMoreCardContainerColor(colors), RoundedCornerShape(20.dp)),
                ) {
                    // Inside Column, this is the ColumnScope, so the menu is called with the list
                    // item scope captured as itemScope before the Column.
                    menu.invoke(itemScope)
                }
            },
        )
    }
}

/** A menu row that opens a destination; [subtitle] (e.g. the download status) shows under the title. */
@Composable
fun AuroraSettingItem(
    title: String,
    icon: ImageVector,
    onClick: () -> Unit,
    subtitle: String? = null,
    enabled: Boolean = true,
) {
    val colors = AuroraTheme.colors
    // clickable comes before padding, so the whole padded row is tappable; when disabled the row
    // ignores taps and draws at 0.5 alpha.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled, onClick = onClick)
            .alpha(if (enabled) 1f else 0.5f)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) pushes the arrow to the far end, so a long title wraps here instead of
        // pushing the arrow off.
        Row(Modifier.weight(1f), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(24.dp), tint = colors.accent)
            Spacer(Modifier.width(16.dp))
            Column {
                // The title style comes from auroraPrimaryMenuTitleTextStyle, which is given
                // bodyLarge and whether the theme is e-ink.
                Text(
                    text = title,
                    color = colors.textPrimary,
                    style = auroraPrimaryMenuTitleTextStyle(MaterialTheme.typography.bodyLarge, colors.isEInk),
                )
                // A null subtitle adds nothing, but an empty string still adds an empty line.
                if (subtitle != null) {
                    Text(text = subtitle, color = colors.textSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, null, tint = colors.textSecondary)
    }
}

/** A menu row with a switch; tapping anywhere on the row flips it. */
@Composable
fun AuroraToggleItem(
    title: String,
    icon: ImageVector,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    enabled: Boolean = true,
) {
    val colors = AuroraTheme.colors
    // toggleable calls onCheckedChange with the inverse of checked, e.g. true becomes false, and
    // Role.Switch lets accessibility services announce the row as a switch.
    Column(
        Modifier
            .toggleable(value = checked, enabled = enabled, role = Role.Switch, onValueChange = onCheckedChange)
            .alpha(if (enabled) 1f else 0.5f),
    ) {
        // Drawing is left to MoreScreenAuroraMenuRow, which is given checked so it can show the
        // current state.
        MoreScreenAuroraMenuRow(colors, icon, title, colors.isEInk, checked)
    }
}
