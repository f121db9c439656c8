package eu.kanade.tachiyomi.ui.setting

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.GetApp
import androidx.compose.material.icons.outlined.Backup
import androidx.compose.material.icons.outlined.EmojiEvents
import androidx.compose.material.icons.outlined.SettingsBackupRestore
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.achievement.screen.AchievementScreenVoyager
import eu.kanade.presentation.more.AuroraSettingItem
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.more.settings.screen.SettingsDataScreenLambda0
import eu.kanade.presentation.more.settings.screen.SettingsDataScreenLambda1
import eu.kanade.presentation.more.settings.screen.SettingsDataScreenLambda29
import eu.kanade.presentation.more.settings.screen.SettingsDownloadScreen
import eu.kanade.presentation.more.settings.screen.SettingsNavigationItem
import eu.kanade.presentation.more.settings.screen.anixart.AnixartImportScreen
import eu.kanade.presentation.more.settings.screen.data.CreateBackupScreen
import eu.kanade.presentation.more.settings.screen.subtitleText
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The settings root opened from More → Settings. Lists the categories of SettingsMainScreen that are
 * in the build; each entry pushes its own screen. The Anixart import of the data settings picks a CSV file
 * and opens the import screen on it.
 */
class SettingsScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val uiStyle = rememberResolvedSettingsUiStyle()
        val items = remember {
            listOf(
                SettingsNavigationItem(
                    key = "achievements",
                    titleRes = AYMR.strings.label_achievements,
                    subtitleRes = AYMR.strings.pref_achievements_summary,
                    icon = Icons.Outlined.EmojiEvents,
                    screen = AchievementScreenVoyager,
                ),
                SettingsNavigationItem(
                    key = "downloads",
                    titleRes = MR.strings.pref_category_downloads,
                    subtitleRes = MR.strings.pref_downloads_summary,
                    icon = Icons.Filled.GetApp,
                    screen = SettingsDownloadScreen,
                ),
            )
        }
        val context = LocalContext.current
        // A cancelled picker (null Uri) opens nothing.
        val anixartPicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            if (uri != null) navigator.push(AnixartImportScreen(SettingsDataScreenLambda29(0, context, uri)))
        }
        // Restore: the picked file opens the restore screen; a cancelled picker shows a message.
        val restorePicker = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
            SettingsDataScreenLambda0(context, navigator)(uri)
        }
        val lazyListState = rememberLazyListState()
        SettingsScaffold(
            title = stringResource(MR.strings.label_settings),
            uiStyle = uiStyle,
            onBackPressed = { navigator.pop() },
            isScrolled = { lazyListState.canScrollBackward },
        ) { contentPadding ->
            LazyColumn(state = lazyListState, modifier = Modifier.padding(contentPadding)) {
                items(items, key = { it.key }) { item ->
                    AuroraSettingItem(
                        title = stringResource(item.titleRes),
                        icon = item.icon,
                        onClick = { navigator.push(item.screen) },
                        subtitle = subtitleText(item),
                    )
                }
                item(key = "anixart_import") {
                    AuroraSettingItem(
                        title = stringResource(AYMR.strings.anixart_import_title),
                        icon = Icons.Outlined.FileUpload,
                        onClick = { SettingsDataScreenLambda1(anixartPicker, 0)() },
                    )
                }
                item(key = "create_backup") {
                    AuroraSettingItem(
                        title = stringResource(MR.strings.pref_create_backup),
                        icon = Icons.Outlined.Backup,
                        onClick = { navigator.push(CreateBackupScreen()) },
                    )
                }
                item(key = "restore_backup") {
                    AuroraSettingItem(
                        title = stringResource(MR.strings.pref_restore_backup),
                        icon = Icons.Outlined.SettingsBackupRestore,
                        onClick = { SettingsDataScreenLambda1(restorePicker, 0)() },
                    )
                }
            }
        }
    }
}
