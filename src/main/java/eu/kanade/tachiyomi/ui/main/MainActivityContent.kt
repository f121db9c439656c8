/*
 * Builds the activity's root Compose tree. It resolves UiPreferences through Injekt once and reads
 * the app theme so that a theme change recomposes everything. It then opens a Voyager navigator
 * rooted at HomeScreen and hands its content to MainActivityNavigatorContent.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Context

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.ui.home.HomeScreen

import logcat.LogPriority
import logcat.logcat

import tachiyomi.presentation.core.util.collectAsState

import uy.kohesive.injekt.Injekt

/**
 * Root Compose content set in onCreate().
 */
@Composable
internal fun MainActivityContent(
    activity: MainActivity,
    isLaunch: Boolean,
    context: Context,
    migrationReady: MutableState<Boolean>,
) {
    // remember keeps the injected instance across recompositions, and the FullTypeReference
    // subclass supplies the complete generic type used for the lookup.
    val uiPreferences = remember {
        Injekt.getInstance<UiPreferences>(UiPreferencesLookupTypeRef().type)
    }
    // Read so that app theme changes recompose the content
    uiPreferences.appTheme().collectAsState().value

    activity.logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH before-navigator" }
    activity.logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH navigator-start" }
    // Popped steps are disposed with this navigator, but nested navigators are not.
    Navigator(
        screen = HomeScreen,
        disposeBehavior = NavigatorDisposeBehavior(disposeNestedNavigators = false, disposeSteps = true),
    ) { navigator ->
        MainActivityNavigatorContent(navigator, activity, isLaunch, context, migrationReady)
    }
}
