/*
 * Gathers the languages of installed and store-listed manga extensions and shows each with a
 * switch bound to the enabled-languages preference. The list reorders as languages are switched,
 * since the sort reads the live preference.
 */
package eu.kanade.tachiyomi.ui.browse.manga.extension

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ListItem
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.extension.manga.MangaExtensionManager
import eu.kanade.tachiyomi.util.system.LocaleHelper
import tachiyomi.core.common.preference.getAndSet
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The manga extensions' languages, each with its switch (the enabled languages): the extensions tab
 * lists the extensions of the enabled ones. Enabled languages first, then by code.
 */
class MangaExtensionFilterScreen : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val context = LocalContext.current
        // Both extension flows are collected, so a language appears as soon as an extension of it
        // is installed or listed.
        val manager = Injekt.get<MangaExtensionManager>()
        val preference = Injekt.get<SourcePreferences>().enabledLanguages()
        val enabled by preference.collectAsState()
        val installed by manager.installedExtensionsFlow.collectAsState()
        val available by manager.availableExtensionsFlow.collectAsState()
        // Blank codes are dropped, and a language listed by both an installed and an available
        // extension appears once.
        val languages = (installed.map { it.lang } + available.map { it.lang })
            .filter { it.isNotBlank() }
            .distinct()
            .sortedWith(compareBy<String> { it !in enabled }.thenBy { it })
        Scaffold(
            topBar = { AppBar(title = stringResource(MR.strings.action_filter), navigateUp = navigator::pop) },
        ) { contentPadding ->
            LazyColumn(contentPadding = contentPadding) {
                // Keys are the codes themselves, which distinct keeps unique.
                items(languages, key = { it }) { language ->
                    val toggle = { preference.getAndSet { if (language in it) it - language else it + language } }
                    // The row and its switch run the same toggle, which adds the code when absent
                    // and removes it when present in one read-and-write of the preference.
                    ListItem(
                        headlineContent = { Text(LocaleHelper.getSourceDisplayName(context, language)) },
                        trailingContent = { Switch(checked = language in enabled, onCheckedChange = { toggle() }) },
                        modifier = Modifier.clickable { toggle() },
                    )
                }
            }
        }
    }
}
