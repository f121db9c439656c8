package eu.kanade.tachiyomi.ui.browse.anime.extension

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Storefront
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.browse.components.StoreExtensionList
import eu.kanade.presentation.browse.components.StoreExtensionRow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.more.settings.screen.browse.AnimeExtensionStoreScreen
import eu.kanade.tachiyomi.extension.anime.AnimeExtensionManager
import kotlinx.collections.immutable.persistentListOf
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Browse → Anime extensions: what the anime extension stores list; the bar opens the stores. */
@Composable
fun animeExtensionsTab(navigator: Navigator): TabContent {
    val manager = Injekt.get<AnimeExtensionManager>()
    return TabContent(
        titleRes = AYMR.strings.label_anime_extensions,
        actions = persistentListOf(
            AppBar.Action(
                title = stringResource(MR.strings.label_extension_stores),
                icon = Icons.Outlined.Storefront,
                onClick = { navigator.push(AnimeExtensionStoreScreen(null)) },
            ),
        ),
    ) { contentPadding, _ ->
        LaunchedEffect(Unit) { withIOContext { manager.findAvailableExtensions() } }
        val available by manager.availableExtensionsFlow.collectAsState()
        StoreExtensionList(
            available.map { StoreExtensionRow("${it.repoUrl}/${it.pkgName}", it.name, it.lang, it.versionName, it.repoName) },
            contentPadding,
        )
    }
}
