package com.tadami.aurora

import cafe.adriel.voyager.core.model.ScreenModelStore
import eu.kanade.tachiyomi.ui.home.HomeHubTab
import org.junit.rules.ExternalResource

/**
 * One JVM starts many apps under test, and Voyager's store keeps the Home hub's screen models of an
 * earlier test's app (its databases); this drops them before the activity starts.
 */
class FreshHomeHubRule : ExternalResource() {
    override fun before() = ScreenModelStore.onDispose(HomeHubTab)
}
