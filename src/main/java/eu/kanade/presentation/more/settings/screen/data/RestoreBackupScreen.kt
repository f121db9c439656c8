package eu.kanade.presentation.more.settings.screen.data

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/** The restore of the backup file at [uri] (smallest form: the backup part brings the restore itself). */
class RestoreBackupScreen(val uri: String) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.current
        Scaffold(
            topBar = { AppBar(title = stringResource(MR.strings.pref_restore_backup), navigateUp = { navigator?.pop() }) },
        ) { contentPadding ->
            Text(text = uri, modifier = Modifier.padding(contentPadding).padding(16.dp))
        }
    }
}
