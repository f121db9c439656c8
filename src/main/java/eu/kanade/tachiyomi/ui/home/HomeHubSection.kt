package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The pages of the home hub; [key] is what `user_profile_home_hub_last_section` stores.
 */
enum class HomeHubSection(val key: String) {
    Anime("anime"),
    Manga("manga"),
    Novel("novel"),
    ;

    companion object {
        fun fromKey(key: String): HomeHubSection? = entries.firstOrNull { it.key == key }
    }
}

/** The nickname a section shows while the user has not set one. */
@Composable
internal fun resolveHomeHubDefaultNickname(section: HomeHubSection): String = stringResource(
    when (section) {
        HomeHubSection.Anime -> AYMR.strings.home_hub_default_nickname_anime
        HomeHubSection.Manga -> AYMR.strings.home_hub_default_nickname_manga
        HomeHubSection.Novel -> AYMR.strings.home_hub_default_nickname_novel
    },
)

/** The pager page of [section], or 0 when it is not visible. */
internal fun resolveHomeHubSectionIndex(visibleSections: List<HomeHubSection>, section: HomeHubSection): Int =
    visibleSections.indexOf(section).coerceAtLeast(0)
