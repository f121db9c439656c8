/*
 * Gives a tab its sort position: listed tabs first, then the home tab, then anything else.
 */
package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.navigator.tab.Tab
import eu.kanade.domain.ui.model.NavStyle

public fun tabOrderIndex(atlasTab: Tab, navStyle: NavStyle, atlasHomeTab: Tab): Int {
    // Tabs match by runtime class, not by instance. For example, with four listed tabs, an
    // unlisted home tab gets 4 and any other unlisted tab gets 5.
    val index = navStyle.tabs.indexOfFirst { it.javaClass == atlasTab.javaClass };
    if (index >= 0) {
        return index
    }
    if (atlasTab.javaClass == atlasHomeTab.javaClass) {
        return navStyle.tabs.size
    }
    return navStyle.tabs.size + 1
}
