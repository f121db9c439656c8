package eu.kanade.tachiyomi.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.tutorial.TutorialHost
import eu.kanade.tachiyomi.ui.more.OnboardingScreen
import cafe.adriel.voyager.navigator.NavigatorDisposeBehavior
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.achievement.components.AchievementUnlockBanner
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.ui.home.HomeScreen
import logcat.LogPriority
import logcat.logcat
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.injectLazy

/**
 * The launcher activity. Its root content is the Voyager navigator with [HomeScreen] first.
 *
 * The first commit's root content, MainActivityContent and MainActivityNavigatorContent, waits in
 * pending/ for the novel reader (NovelReaderScreen, NovelReaderBackdropSession), the changelog
 * screen and the release model; until then [RootContent] builds the same navigator inside the
 * Aurora theme.
 */
class MainActivity : ComponentActivity() {

    val preferences: BasePreferences by injectLazy()

    private val uiPreferences: UiPreferences by injectLazy()

    /** Set once the first frame of the root content has been composed. */
    var ready = false

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        val isLaunch = savedInstanceState == null
        logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH main-activity-create launch=$isLaunch" }
        setContent {
            val appTheme by uiPreferences.appTheme().collectAsState()
            val eInkProfile by uiPreferences.eInkProfile().collectAsState()
            AuroraTheme(appTheme = appTheme, eInkProfile = eInkProfile) {
                Box {
                    // The guided tour's tips show over the whole app, after onboarding.
                    TutorialHost { RootContent() }
                    // Unlocks from anywhere in the app show over the current screen.
                    AchievementUnlockBanner(Modifier.align(Alignment.TopCenter).statusBarsPadding())
                }
            }
        }
    }

    @Composable
    private fun RootContent() {
        Navigator(
            screen = HomeScreen,
            disposeBehavior = NavigatorDisposeBehavior(disposeNestedNavigators = false, disposeSteps = true),
        ) { navigator ->
            ready = true
            val isIncognito by preferences.incognitoMode().collectAsState()
            val downloadedOnlyMode = preferences.downloadedOnly().collectAsState()
            // The download caches that report indexing are not in the build yet.
            val indexingState = remember { mutableStateOf(false) }
            val indexingAnimeState = remember { mutableStateOf(false) }
            val systemDarkTheme = isSystemInDarkTheme()
            // Indexing wins over downloaded-only, which wins over incognito, then the surface.
            val themeColor = if (indexingState.value || indexingAnimeState.value) {
                MaterialTheme.colorScheme.secondary
            } else if (downloadedOnlyMode.value) {
                MaterialTheme.colorScheme.tertiary
            } else if (isIncognito) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.surface
            }
            LaunchedEffect(
                systemDarkTheme,
                themeColor,
                navigator.lastItem,
                block = ThemeEffect(navigator, themeColor, this@MainActivity, systemDarkTheme),
            )
            // Only the horizontal navigation bar insets go to the content; screens take the bottom.
            val navigationBars = WindowInsets.navigationBars.only(WindowInsetsSides.Horizontal)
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
                containerColor = MaterialTheme.colorScheme.background,
                contentWindowInsets = navigationBars,
            ) { contentPadding ->
                MainActivityScreenContent(navigator, this@MainActivity, contentPadding)
            }
            ShowOnboarding()
        }
    }

    /** On a first run the onboarding flow opens over the home shell, which it returns to when finished. */
    @Composable
    fun ShowOnboarding() {
        val navigator = LocalNavigator.currentOrThrow
        LaunchedEffect(Unit) {
            if (!preferences.shownOnboardingFlow().get() && navigator.lastItem !is OnboardingScreen) {
                navigator.push(OnboardingScreen())
            }
        }
    }

    companion object {
        /**
         * Plays an episode: in the app's player, or with [extPlayer] in an outside player app
         * (the player activity hands the stream on).
         */
        fun startPlayerActivity(context: Context, animeId: Long, episodeId: Long, extPlayer: Boolean) {
            val intent = eu.kanade.tachiyomi.ui.player.PlayerActivity.newIntent(context, animeId, episodeId)
                .putExtra("external", extPlayer)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
