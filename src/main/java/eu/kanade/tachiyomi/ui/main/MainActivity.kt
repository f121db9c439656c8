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
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.tutorial.TutorialHost
import eu.kanade.tachiyomi.ui.more.OnboardingScreen
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.ThemeMode
import eu.kanade.presentation.achievement.components.AchievementUnlockBanner
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.more.settings.screen.SettingsTreasuryScreen
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.data.updater.AppUpdateChecker
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.GlobalNovelSearchScreen
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.more.NewUpdateScreen
import android.app.SearchManager
import androidx.compose.ui.platform.LocalContext
import androidx.core.util.Consumer
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import tachiyomi.domain.release.interactor.GetApplicationRelease
import logcat.LogPriority
import logcat.logcat
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.injectLazy

/**
 * The launcher activity. Its root content is the first commit's [MainActivityContent] (the Voyager
 * navigator with [HomeScreen] first, the state banners, the launch effects, intents, the update
 * check, onboarding and the changelog) inside the Aurora theme, the guided tour and the
 * achievement banners.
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
        // True once the start-up migrations have run, when this start upgraded the app.
        val migrationReady = mutableStateOf(false)
        if (isLaunch) {
            lifecycleScope.launch { migrationReady.value = (application as App).upgradeMigration.await() }
        }
        setContent {
            val appTheme by uiPreferences.appTheme().collectAsState()
            val eInkProfile by uiPreferences.eInkProfile().collectAsState()
            // The theme mode from Settings → Appearance; System follows the device.
            val themeMode by uiPreferences.themeMode().collectAsState()
            val isDark = themeMode == ThemeMode.DARK || (themeMode == ThemeMode.SYSTEM && isSystemInDarkTheme())
            AuroraTheme(appTheme = appTheme, isDark = isDark, eInkProfile = eInkProfile) {
                Box {
                    // The guided tour's tips show over the whole app, after onboarding.
                    TutorialHost { MainActivityContent(this@MainActivity, isLaunch, this@MainActivity, migrationReady) }
                    // Unlocks from anywhere in the app show over the current screen.
                    AchievementUnlockBanner(Modifier.align(Alignment.TopCenter).statusBarsPadding())
                }
            }
        }
    }

    /** Intents that reach the running activity are handled like the launch intent. */
    @Composable
    fun HandleOnNewIntent(context: Context, navigator: Navigator) {
        LaunchedEffect(Unit) {
            callbackFlow<Intent> {
                val listener = Consumer<Intent> { trySend(it) }
                addOnNewIntentListener(listener)
                awaitClose { removeOnNewIntentListener(listener) }
            }.collectLatest { handleIntentAction(it, navigator) }
        }
    }

    /**
     * A search, or text shared from another app, opens the global search with it over the home
     * shell; the notification and reader actions open their screens, and a manga tapped on the
     * updates widget opens that manga. Returns whether the intent was one of these.
     */
    fun handleIntentAction(intent: Intent?, navigator: Navigator): Boolean {
        when (intent?.action) {
            Intent.ACTION_SEARCH, Intent.ACTION_SEND, "com.google.android.gms.actions.SEARCH_ACTION" -> {
                val query = intent.getStringExtra(SearchManager.QUERY) ?: intent.getStringExtra(Intent.EXTRA_TEXT)
                if (query.isNullOrBlank()) return false
                navigator.popUntilRoot()
                navigator.push(GlobalNovelSearchScreen(query.trim()))
                return true
            }
            // The extension install notifications open the manga or anime extensions in Browse.
            ACTION_SHOW_EXTENSIONS, ACTION_SHOW_ANIME_EXTENSIONS -> {
                navigator.popUntilRoot()
                // Browse's sub-tab number: the section times three, plus one for its extensions.
                val tab = HomeScreen.Tab.Browse(if (intent.action == ACTION_SHOW_EXTENSIONS) 4 else 1)
                lifecycleScope.launch { HomeScreen.openTabEvent.send(tab) }
                return true
            }
            // The meltdown ritual's exit opens the Treasury.
            ACTION_OPEN_TREASURY -> {
                SettingsTreasuryScreen.shouldShowVoidBroadcastBanner = intent.getBooleanExtra("just_unlocked", false)
                navigator.popUntilRoot()
                navigator.push(SettingsTreasuryScreen)
                return true
            }
            // The manga updates widget: a tapped cover opens that manga.
            tachiyomi.presentation.widget.components.ACTION_SHOW_MANGA -> {
                val mangaId = intent.getLongExtra(tachiyomi.presentation.widget.components.EXTRA_MANGA_ID, -1L)
                if (mangaId == -1L) return false
                navigator.popUntilRoot()
                navigator.push(eu.kanade.tachiyomi.ui.entries.manga.MangaScreen(mangaId))
                return true
            }
            else -> return false
        }
    }

    /**
     * Checks the release server for a newer version (at most every few days) and offers it. A
     * fresh install, still in onboarding, is current and checks nothing.
     */
    @Composable
    fun CheckForUpdates() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        LaunchedEffect(Unit) {
            if (!preferences.shownOnboardingFlow().get()) return@LaunchedEffect
            try {
                val result = AppUpdateChecker().checkForUpdate(context)
                if (result is GetApplicationRelease.Result.NewUpdate) {
                    navigator.push(
                        NewUpdateScreen(
                            versionName = result.release.version,
                            changelogInfo = result.release.info,
                            releaseLink = result.release.releaseLink,
                            downloadLink = result.release.downloadLink,
                        ),
                    )
                }
            } catch (e: Exception) {
                logcat(LogPriority.ERROR) { "App update check failed: ${e.message}" }
            }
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
        const val ACTION_SHOW_EXTENSIONS = "eu.kanade.tachiyomi.SHOW_EXTENSIONS"
        const val ACTION_SHOW_ANIME_EXTENSIONS = "eu.kanade.tachiyomi.SHOW_ANIME_EXTENSIONS"
        const val ACTION_OPEN_TREASURY = "eu.kanade.tachiyomi.OPEN_TREASURY"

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
