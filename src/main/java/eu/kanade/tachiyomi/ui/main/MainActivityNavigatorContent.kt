/*
 * Runs inside the navigator and ties launch state, bar colours and deferred startup work to the
 * current screen. Loading, offline, splash, preference incognito and novel-reader incognito are
 * merged into one flag. That flag, together with the downloaded-only and indexing flags, picks a
 * theme colour and drives the top banners. Effects keyed on navigator.lastItem rerun on every push
 * or pop. The Scaffold with the screen content is composed first, while intent handling, update
 * checks, onboarding and the changelog enter composition only after a separate effect marks the
 * deferred content ready.
 */
package eu.kanade.tachiyomi.ui.main

import android.content.Context

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import cafe.adriel.voyager.navigator.Navigator

import eu.kanade.domain.source.interactor.NovelReaderIncognitoState
import eu.kanade.presentation.more.UpdatedChangelogScreen
import eu.kanade.presentation.reader.novel.NovelReaderBackdropSession
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen

import logcat.LogPriority
import logcat.logcat

import tachiyomi.domain.release.model.Release
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.util.collectAsState

/**
 * Content of the Voyager [Navigator] set up in onCreate().
 */
@Composable
internal fun MainActivityNavigatorContent(
    navigator: Navigator,
    activity: MainActivity,
    isLaunch: Boolean,
    context: Context,
    migrationReady: MutableState<Boolean>,
) {
    activity.logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH navigator-lambda-start" }

    // On launch, activity.ready is set during the navigator content's first composition, before
    // any of the effects below have run.
    if (isLaunch) {
        activity.ready = true
        activity.logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH ready-set-early" }
    }

    // These three flags start false and are passed to the screen, back-stack and novel effects
    // below.
    val showLoadingState = remember { mutableStateOf(false) }
    val showOfflineMode = remember { mutableStateOf(false) }
    val showSplashScreen = remember { mutableStateOf(false) }
    val isIncognitoMode = activity.preferences.incognitoMode().collectAsState()
    val isNovelIncognito = NovelReaderIncognitoState.active.collectAsStateWithLifecycle()

    // Any one of the five being true makes isIncognito true; for example, a shown loading state
    // gives true even when the incognito preference is off.
    val isIncognito = isIncognitoMode.value ||
        showLoadingState.value ||
        showOfflineMode.value ||
        showSplashScreen.value ||
        isNovelIncognito.value
    // Because the effect is keyed on isIncognito, it restarts each time the merged flag flips.
    LaunchedEffect(isIncognito, IncognitoEffect(isIncognito))

    val downloadedOnlyMode = activity.preferences.downloadedOnly().collectAsState()
    val indexingState = produceState(false, IndexingState(activity))
    val indexingAnimeState = produceState(false, IndexingAnimeState(activity))
    val systemDarkTheme = isSystemInDarkTheme()
    // Indexing of either kind wins over downloaded-only, which wins over incognito, and surface is
    // used when none is set; for example, downloaded-only plus incognito gives tertiary.
    val themeColor = if (indexingState.value || indexingAnimeState.value) {
        MaterialTheme.colorScheme.secondary
    } else if (downloadedOnlyMode.value) {
        MaterialTheme.colorScheme.tertiary
    } else if (isIncognito) {
        MaterialTheme.colorScheme.primary
    } else {
        MaterialTheme.colorScheme.surface
    }
    // Restarts when dark mode, the chosen colour or the top screen changes; the constant true key
    // never changes, so it adds no restarts.
    LaunchedEffect(
        systemDarkTheme,
        themeColor,
        navigator.lastItem,
        true,
        block = ThemeEffect(navigator, themeColor, activity, systemDarkTheme),
    )

    // Keyed only on the navigator instance, so it does not restart when screens change.
    LaunchedEffect(navigator, HandleLaunchEffect(activity, navigator, isLaunch))

    LaunchedEffect(navigator.lastItem, ScreenEffect(navigator, activity, showLoadingState))

    LaunchedEffect(navigator.lastItem, BackStackEffect(navigator, activity, showOfflineMode))

    LaunchedEffect(navigator.lastItem, NovelEffect(navigator, activity, showSplashScreen))

    // The novel reader provides its own backdrop color; other screens use the theme background.
    val backdropBaseColor = (navigator.lastItem as? NovelReaderScreen)?.let { screen ->
        screen.resolveInitialBackdropColor() ?: NovelReaderBackdropSession.backgroundColor
    }
    // Read here because MaterialTheme is only reachable during composition; the effect receives a
    // plain ARGB int.
    val backgroundColor = MaterialTheme.colorScheme.background.toArgb()
    // SideEffect runs after every successful recomposition, so the system bars follow each change
    // of backdrop, background or top screen.
    SideEffect(
        SystemBarsEffect(
            activity = activity,
            backdropColor = backdropBaseColor,
            backgroundColor = backgroundColor,
            navigator = navigator,
        ),
    )

    // Only the horizontal navigation-bar insets are applied, both to the banners and as the
    // Scaffold's content insets.
    val navigationBars = WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal)

    activity.logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH before-scaffold-in-navigator" }

    Scaffold(
        topBar = {
            MainActivityStateBanners(
                isIncognito,
                navigationBars,
                downloadedOnlyMode,
                indexingState,
                indexingAnimeState,
            )
        },
        containerColor = backdropBaseColor ?: MaterialTheme.colorScheme.background,
        contentWindowInsets = navigationBars,
    ) { contentPadding ->
        MainActivityScreenContent(navigator, activity, contentPadding)
    }

    // The remaining launch work only starts once the deferred content is marked ready.
    val deferredContentReady = remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once while this content stays in composition.
    LaunchedEffect(Unit, DeferredContentEffect(deferredContentReady))
    if (deferredContentReady.value) {
        // Everything in this block enters composition only after the flag turns true, and because
        // nothing here resets the flag, the block stays composed.
        LaunchedEffect(Unit, DeferredLaunchEffect(activity, navigator))
        activity.HandleOnNewIntent(context, navigator)
        activity.CheckForUpdates()
        activity.ShowOnboarding()

        val showChangelog = remember { mutableStateOf(false) }
        val changelogRelease = remember { mutableStateOf<Release?>(null) }
        // Keyed on migrationReady, so the changelog check reruns whenever migration readiness
        // changes.
        LaunchedEffect(migrationReady.value, ChangelogEffect(migrationReady, changelogRelease, showChangelog))
        if (showChangelog.value) {
            val release = changelogRelease.value
            // A missing release falls back to a fixed version label with an empty date and info,
            // and dismissing the screen only clears showChangelog.
            UpdatedChangelogScreen(
                release?.version ?: "v0.56.1",
                release?.releaseDate ?: "",
                release?.info ?: "",
                OpenReleaseEffect(activity, release),
                { showChangelog.value = false },
            )
        }
    }
}
