package com.tadami.aurora

import cafe.adriel.voyager.core.model.ScreenModelStore
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.tachiyomi.ui.home.HomeHubTab
import eu.kanade.tachiyomi.ui.more.MoreTab
import org.junit.rules.ExternalResource

/**
 * One JVM starts many apps under test, and Voyager's store keeps the screen models of the home bar's tabs (objects,
 * so one key each) from an earlier test's app, with its databases; this drops them before the activity starts.
 * The Home tab also keeps that first app's preferences, so the hub section an earlier test left open (a Novel page
 * whose hub starts before the test's own rows are written) is set back to the default Anime, and the navigation
 * style an earlier test chose (which decides the tab that reselecting Home opens) and the streak counter's style
 * back to the defaults.
 */
class FreshTabsRule : ExternalResource() {
    override fun before() {
        (listOf(HomeHubTab, MoreTab) + NavStyle.destinations().filterNotNull()).forEach(ScreenModelStore::onDispose)
        HomeHubTab.userProfilePreferences.preferenceStore.getString("user_profile_home_hub_last_section", "anime").delete()
        HomeHubTab.uiPreferences.navStyle().delete()
        HomeHubTab.uiPreferences.startScreen().delete()
        HomeHubTab.uiPreferences.tabletUiMode().delete()
        HomeHubTab.userProfilePreferences.homeStreakCounterStyle().delete()
    }
}
