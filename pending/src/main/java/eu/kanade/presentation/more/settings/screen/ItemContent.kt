/*
 * Renders one entry of the settings navigation list inside a lazy list, either as an Aurora card
 * or as a plain text preference row. It first builds a modifier chain and a content color, and
 * two-pane mode adds rounded clipping plus, for the selected index only, a highlighted background,
 * border and color. The color reaches the row's children through LocalContentColor. A click opens
 * the item's screen, replacing the whole navigator stack in two-pane mode and pushing onto it
 * otherwise.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.unit.dp

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.presentation.more.settings.AURORA_SETTINGS_CARD_HORIZONTAL_INSET
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.more.settings.settingsSelectionBackgroundColor
import eu.kanade.presentation.more.settings.settingsSelectionBorderColor
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget

import tachiyomi.presentation.core.i18n.stringResource

@Composable
fun LazyItemScope.ItemContent(
    items: List<SettingsNavigationItem>,
    index: Int,
    indexSelected: Int?,
    uiStyle: SettingsUiStyle,
    twoPane: Boolean,
    navigator: Navigator,
    darkRimLightEnabled: State<Boolean>,
) {
    // The index must lie within items, or this lookup throws.
    val item = items[index]
    // A null indexSelected means no entry is highlighted, so every row renders unselected.
    val selected = indexSelected != null && indexSelected == index
    // The Aurora inset applies only in single-pane mode, where the row is drawn as a card.
    val itemModifier =
        if (uiStyle == SettingsUiStyle.Aurora && !twoPane) {
            Modifier
                .padding(horizontal = AURORA_SETTINGS_CARD_HORIZONTAL_INSET)
        } else {
            Modifier
        }
    // Declared as var because the two-pane branch below overwrites it; it otherwise keeps the
    // color inherited from the parent.
    var contentColor = LocalContentColor.current
    // In two-pane mode the selected entry gets a highlighted background, border and content color
    val resolvedModifier =
        if (twoPane) {
            // Clipping comes before the background, so the rectangular background is cut to the
            // 24dp rounded corners.
            itemModifier
                .padding(horizontal = 8.dp)
                .clip(RoundedCornerShape(24.dp))
                .then(
                    if (selected) {
                        Modifier
                            .background(settingsSelectionBackgroundColor(), RectangleShape)
                            .border(1.dp, settingsSelectionBorderColor(), RoundedCornerShape(24.dp))
                    } else {
                        Modifier
                    },
                ).also {
                    // For example, a selected row in the Aurora style gets onSurface, other styles
                    // get onSurfaceVariant, and unselected rows keep the inherited color.
                    contentColor = if (selected) {
                        if (uiStyle == SettingsUiStyle.Aurora) {
                            MaterialTheme.colorScheme.onSurface
                        } else {
                            MaterialTheme.colorScheme.onSurfaceVariant
                        }
                    } else {
                        contentColor
                    }
                }
        } else {
            itemModifier
        }
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
    ) {
        // Two-pane layouts always fall through to the text widget, even in the Aurora style.
        if (uiStyle == SettingsUiStyle.Aurora && !twoPane) {
            AuroraMainSettingsItem(
                title = stringResource(item.titleRes),
                subtitle = subtitleText(item),
                icon = item.icon,
                onClick = {
                    if (twoPane) {
                        navigator.replaceAll(item.screen)
                    } else {
                        navigator.push(item.screen)
                    }
                },
                modifier = resolvedModifier,
                rimEnabled = darkRimLightEnabled.value,
            )
        } else {
            TextPreferenceWidget(
                modifier = resolvedModifier,
                title = stringResource(item.titleRes),
                subtitle = subtitleText(item),
                icon = item.icon,
                onClick = {
                    if (twoPane) {
                        // replaceAll leaves the detail pane holding only the chosen screen instead
                        // of stacking screens on top of each other.
                        navigator.replaceAll(item.screen)
                    } else {
                        navigator.push(item.screen)
                    }
                },
            )
        }
    }
}
