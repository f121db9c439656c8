package eu.kanade.presentation.util

import cafe.adriel.voyager.core.screen.ScreenKey
import cafe.adriel.voyager.core.screen.uniqueScreenKey

/**
 * Minimal form for the achievements part: the app's Voyager screen base, keyed uniquely so the
 * same screen can be pushed twice.
 */
abstract class Screen : cafe.adriel.voyager.core.screen.Screen {
    override val key: ScreenKey = uniqueScreenKey
}
