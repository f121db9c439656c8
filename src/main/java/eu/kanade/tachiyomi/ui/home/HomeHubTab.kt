/*
 * Builds the home hub tab: up to three pages (anime, manga, novel) under one shared profile header
 * with greeting, nickname, avatar and streak. The visible pages come from the section preferences,
 * and the chosen page is kept in a preference so the hub reopens there. `activeSection`, the
 * pager's current page and the header's section tabs are kept in step by effects that push changes
 * both ways. Each page reports its scroll state to the shared header through one callback, which
 * only the active page may drive. Styling preferences feed the header, and the header's dialogs
 * write back to those preferences.
 */
package eu.kanade.tachiyomi.ui.home

import android.app.Activity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.graphics.ExperimentalAnimationGraphicsApi
import androidx.compose.animation.graphics.res.animatedVectorResource
import androidx.compose.animation.graphics.res.rememberAnimatedVectorPainter
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.navigator.currentOrThrow
import cafe.adriel.voyager.navigator.tab.LocalTabNavigator
import cafe.adriel.voyager.navigator.tab.TabOptions
import com.tadami.aurora.R
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.domain.ui.model.HomeHeaderLayoutCanvasSpec
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeHeroCtaMode
import eu.kanade.domain.ui.model.HomeHubRecentCardMode
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.components.TabbedScreenAurora
import eu.kanade.presentation.util.Tab
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.achievement.repository.ActivityDataRepository
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics
import tachiyomi.presentation.core.util.collectAsState
import tachiyomi.presentation.core.util.collectAsStateWithLifecycle
import uy.kohesive.injekt.injectLazy

/**
 * Singleton tab, so its injected dependencies are resolved lazily on first access and shared by
 * every composition of the tab.
 */
object HomeHubTab : Tab {
    internal val uiPreferences: UiPreferences by injectLazy()
    internal val activityDataRepository: ActivityDataRepository by injectLazy()
    internal val userProfilePreferences: UserProfilePreferences by injectLazy()

    /**
     * Rebuilt on each composition that reads it, so the icon animation follows selection changes.
     */
    override val options: TabOptions
        @OptIn(ExperimentalAnimationGraphicsApi::class)
        @Composable
        get() {
            val title = stringResource(AYMR.strings.aurora_home)
            // True only while the tab navigator's current tab is this object; the animated painter
            // plays toward its end state when true and back when false.
            val isSelected = LocalTabNavigator.current.current is HomeHubTab
            val animatedIcon = AnimatedImageVector.animatedVectorResource(R.drawable.anim_home_enter)

            // Index 0 places this tab first among the navigator's tabs.
            return TabOptions(
                index = 0u,
                title = title,
                icon = rememberAnimatedVectorPainter(animatedIcon, isSelected),
            )
        }

    /**
     * On reselect, pushes the screen held in the nav style's `moreTab`; when that value is null,
     * nothing happens.
     */
    override suspend fun onReselect(navigator: Navigator) {
        uiPreferences.navStyle().get().moreTab?.let { navigator.push(it) }
    }

    @Composable
    override fun Content() {
        logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH homehubtab-content-start" }
        var contentReadyReported by remember { mutableStateOf(false) }
        val showAnime by uiPreferences.showAnimeSection().collectAsState()
        val showManga by uiPreferences.showMangaSection().collectAsState()
        val showNovel by uiPreferences.showNovelSection().collectAsState()
        // Keeps the enabled sections in a fixed order: anime, manga, novel. For example, anime off
        // with manga and novel on gives [Manga, Novel]. If all three are off, the list falls back
        // to [Anime], so it is never empty and `first()` below cannot throw.
        val visibleSections = remember(showAnime, showManga, showNovel) {
            buildList {
                if (showAnime) add(HomeHubSection.Anime)
                if (showManga) add(HomeHubSection.Manga)
                if (showNovel) add(HomeHubSection.Novel)
            }.ifEmpty { listOf(HomeHubSection.Anime) }
        }
        // Preference with default "anime" that holds the key of the last active section; it is
        // read on restore and written on every section change.
        val lastHomeHubSectionKeyPref = remember {
            userProfilePreferences.preferenceStore.getString("user_profile_home_hub_last_section", "anime")
        }
        // If the stored key does not parse or names a hidden section, the first visible section is
        // used instead. For example, a stored "anime" with sections [Manga, Novel] restores Manga.
        val restoredHomeHubSection = remember(visibleSections) {
            HomeHubSection.fromKey(lastHomeHubSectionKeyPref.get())
                ?.takeIf { it in visibleSections }
                ?: visibleSections.first()
        }
        // Saveable, so it survives configuration changes; the restored value is used only for its
        // first initialisation.
        var activeSection by rememberSaveable {
            mutableStateOf(restoredHomeHubSection)
        }
        // Corrects a saved section that the current visibility settings have hidden, and persists
        // the replacement at once.
        LaunchedEffect(visibleSections) {
            if (activeSection !in visibleSections) {
                activeSection = visibleSections.first()
                lastHomeHubSectionKeyPref.set(activeSection.key)
            }
        }
        // Persists every change of section, whether it comes from a swipe, a tab tap or the
        // correction above.
        LaunchedEffect(activeSection) {
            lastHomeHubSectionKeyPref.set(activeSection.key)
        }

        // Each section keeps its own saveable query, so switching pages does not clear another
        // page's search text.
        var animeSearchQuery by rememberSaveable { mutableStateOf<String?>(null) }
        var mangaSearchQuery by rememberSaveable { mutableStateOf<String?>(null) }
        var novelSearchQuery by rememberSaveable { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        // Seeded synchronously from the stored streak so the first frame already shows a number;
        // the collector below keeps it current afterwards.
        var lastKnownStreak by remember {
            mutableIntStateOf(
                userProfilePreferences.preferenceStore.getInt("user_profile_last_known_streak", 0).get(),
            )
        }
        // Covers the composition before the correcting effect runs, when `activeSection` may still
        // name a hidden section.
        val resolvedActiveSection = activeSection.takeIf { it in visibleSections } ?: visibleSections.first()
        // All three screen models are created whether or not their section is visible; only
        // `currentScreenModel` supplies the header's state.
        val analyticsScreenModel = rememberScreenModel { HomeHubScreenModel() }
        val mangaAnalyticsScreenModel = rememberScreenModel { MangaHomeHubScreenModel() }
        val novelAnalyticsScreenModel = rememberScreenModel { NovelHomeHubScreenModel() }
        val navigator = LocalNavigator.currentOrThrow
        val tabNavigator = LocalTabNavigator.current
        val currentScreenModel = when (resolvedActiveSection) {
            HomeHubSection.Anime -> analyticsScreenModel
            HomeHubSection.Manga -> mangaAnalyticsScreenModel
            HomeHubSection.Novel -> novelAnalyticsScreenModel
        }
        // The header's name, avatar, greeting and loading flag all come from the active section's
        // model, so they change when the section changes.
        val uiState by currentScreenModel.state.collectAsStateWithLifecycle()
        // Each page starts feeding itself from the library the first time it is shown.
        animeHomeHubSetup(analyticsScreenModel, resolvedActiveSection)
        // Restarts on every section change; the manga and novel live-update objects are built and
        // invoked with the newly resolved section.
        LaunchedEffect(resolvedActiveSection) {
            MangaHomeHubLiveUpdates(mangaAnalyticsScreenModel, resolvedActiveSection)()
            NovelHomeHubLiveUpdates(novelAnalyticsScreenModel, resolvedActiveSection)()
        }
        val profileName = uiState.userName
        // A blank profile name shows the section's default nickname.
        val userName = profileName.ifBlank { resolveHomeHubDefaultNickname(resolvedActiveSection) }
        val userAvatar = uiState.userAvatar
        val greeting = uiState.greeting
        val greetingReady = uiState.greetingReady
        // `withFrameNanos` suspends until the next frame, so this marker is logged once the first
        // frame is produced.
        LaunchedEffect(Unit) {
            withFrameNanos { }
            logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH homehubtab-first-frame" }
        }
        // Keeps the displayed streak in step with later writes to the stored value for as long as
        // the tab is composed.
        LaunchedEffect(Unit) {
            userProfilePreferences.preferenceStore.getInt("user_profile_last_known_streak", 0)
                .changes()
                .collect { lastKnownStreak = it }
        }
        // Runs once per entry into composition; the greeting defaults are migrated before the
        // streak is loaded.
        LaunchedEffect(Unit) {
            migrateGreetingDefaults()
            loadCurrentStreak(mutableIntStateOf(lastKnownStreak))
        }
        val nameEdited by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_name_edited", false)
            .collectAsState()
        val showGreetingPref by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_show_home_greeting", true)
            .collectAsState()
        val showStreakPref by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_show_home_streak", true)
            .collectAsState()
        val streakStylePref by userProfilePreferences.preferenceStore
            .getString("user_profile_home_streak_counter_style", "classic_badge")
            .collectAsState()
        // An unknown stored key is resolved by `fromKey`.
        val streakStyle = HomeStreakCounterStyle.fromKey(streakStylePref)
        val heroCtaModePref by userProfilePreferences.preferenceStore
            .getString("user_profile_home_hero_cta_mode", "aurora")
            .collectAsState()
        // Unknown or outdated keys fall back to the Aurora hero mode instead of failing.
        val heroCtaMode = HomeHeroCtaMode.entries.firstOrNull { it.key == heroCtaModePref } ?: HomeHeroCtaMode.Aurora
        val recentCardModePref by userProfilePreferences.preferenceStore
            .getString("user_profile_home_hub_recent_card_mode", "aurora")
            .collectAsState()
        // Unknown keys fall back to the Aurora recent-card mode.
        val recentCardMode = HomeHubRecentCardMode.entries.firstOrNull { it.key == recentCardModePref }
            ?: HomeHubRecentCardMode.AURORA
        val headerGreetingRightPref by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_home_header_greeting_align_right", false)
            .collectAsState()
        val headerNicknameRightPref by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_home_header_nickname_align_right", false)
            .collectAsStateWithLifecycle()
        val headerLayoutPref by userProfilePreferences.preferenceStore
            .getString("user_profile_home_header_layout_json", "")
            .collectAsStateWithLifecycle()
        // Keyed on the collected JSON, but it reads the current value from the store again. When
        // `fromJsonOrNull` gives null, the default layout for a default canvas is used.
        val headerLayoutSpec = remember(headerLayoutPref) {
            HomeHeaderLayoutSpec.fromJsonOrNull(
                userProfilePreferences.preferenceStore.getString("user_profile_home_header_layout_json", "").get(),
            )
                ?: HomeHeaderLayoutSpec.default(HomeHeaderLayoutCanvasSpec())
        }
        val nicknameFontPref by userProfilePreferences.preferenceStore
            .getString("user_profile_name_font", "default")
            .collectAsStateWithLifecycle()
        val nicknameFontSizePref by userProfilePreferences.preferenceStore
            .getInt("user_profile_name_font_size", 24)
            .collectAsStateWithLifecycle()
        val nicknameColorPref by userProfilePreferences.preferenceStore
            .getString("user_profile_name_color", "theme")
            .collectAsStateWithLifecycle()
        val nicknameOutlineEnabledPref by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_name_outline", false)
            .collectAsStateWithLifecycle()
        val nicknameOutlineWidthPref by userProfilePreferences.preferenceStore
            .getInt("user_profile_name_outline_width", 2)
            .collectAsStateWithLifecycle()
        val nicknameGlowEnabledPref by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_name_glow", false)
            .collectAsStateWithLifecycle()
        val nicknameEffectPref by userProfilePreferences.nicknameEffect().collectAsStateWithLifecycle()
        val nicknameCustomColorPref by userProfilePreferences.preferenceStore
            .getString("user_profile_name_custom_color_hex", "#FFFFFF")
            .collectAsStateWithLifecycle()
        val avatarFrameStylePref by userProfilePreferences.avatarFrameStyle().collectAsStateWithLifecycle()
        val homeBadgeStylePref by userProfilePreferences.homeBadgeStyle().collectAsStateWithLifecycle()
        val profileTitlePref by userProfilePreferences.profileTitle().collectAsStateWithLifecycle()
        // Rebuilt only when one of these eight preferences changes, so the header gets a stable
        // style object between changes.
        val nicknameStyle = remember(
            nicknameFontPref,
            nicknameFontSizePref,
            nicknameColorPref,
            nicknameOutlineEnabledPref,
            nicknameOutlineWidthPref,
            nicknameGlowEnabledPref,
            nicknameEffectPref,
            nicknameCustomColorPref,
        ) {
            NicknameStyle(
                font = NicknameFontPreset.fromKey(nicknameFontPref),
                fontSize = nicknameFontSizePref.coerceIn(14, 36),
                color = NicknameColorPreset.fromKey(nicknameColorPref),
                outline = nicknameOutlineEnabledPref,
                outlineWidth = nicknameOutlineWidthPref,
                glow = nicknameGlowEnabledPref,
                effect = NicknameEffectPreset.fromKey(nicknameEffectPref),
                customColorHex = nicknameCustomColorPref,
            )
        }
        val greetingFontPref by userProfilePreferences.preferenceStore
            .getString("user_profile_greeting_font", "default")
            .collectAsStateWithLifecycle()
        val greetingColorPref by userProfilePreferences.preferenceStore
            .getString("user_profile_greeting_color", "theme")
            .collectAsStateWithLifecycle()
        val greetingCustomColorPref by userProfilePreferences.preferenceStore
            .getString("user_profile_greeting_custom_color_hex", "#FFFFFF")
            .collectAsStateWithLifecycle()
        val greetingFontSizePref by userProfilePreferences.preferenceStore
            .getInt("user_profile_greeting_font_size", 12)
            .collectAsStateWithLifecycle()
        val greetingAlphaPref by userProfilePreferences.preferenceStore
            .getInt("user_profile_greeting_alpha", 60)
            .collectAsStateWithLifecycle()
        val greetingDecorationPref by userProfilePreferences.preferenceStore
            .getString("user_profile_greeting_decoration", "sparkle")
            .collectAsStateWithLifecycle()
        val greetingItalicPref by userProfilePreferences.preferenceStore
            .getBoolean("user_profile_greeting_italic", true)
            .collectAsStateWithLifecycle()
        // Rebuilt only when one of these seven greeting preferences changes.
        val greetingStyle = remember(
            greetingFontPref,
            greetingColorPref,
            greetingCustomColorPref,
            greetingFontSizePref,
            greetingAlphaPref,
            greetingDecorationPref,
            greetingItalicPref,
        ) {
            GreetingStyle(
                font = NicknameFontPreset.fromKey(greetingFontPref),
                color = NicknameColorPreset.fromKey(greetingColorPref),
                customColorHex = greetingCustomColorPref,
                fontSize = greetingFontSizePref.coerceIn(10, 26),
                alpha = greetingAlphaPref.coerceIn(10, 100),
                decoration = GreetingDecorationPreset.entries.firstOrNull { it.key == greetingDecorationPref }
                    ?: GreetingDecorationPreset.Auto,
                italic = greetingItalicPref,
            )
        }
        val homeHeaderScrollHidePref by uiPreferences.preferenceStore
            .getBoolean("disable_home_header_scroll_hide", false)
            .collectAsStateWithLifecycle()

        // Prompt for a nickname while the user has neither set nor edited one
        val showNamePrompt = !nameEdited && profileName.isBlank()
        val context = LocalContext.current

        // Reports fully drawn only once, the first time loading finishes. The flag is held with
        // `remember`, so later loading cycles in the same composition do not report again. Nothing
        // is reported when the context is not an Activity.
        LaunchedEffect(uiState.isLoading) {
            if (uiState.isLoading || contentReadyReported) return@LaunchedEffect
            contentReadyReported = true
            (context as? Activity)?.reportFullyDrawn()
        }

        val avatarPickerLauncher = rememberLauncherForActivityResult(
            ActivityResultContracts.GetContent(),
        ) { uri ->
            if (uri != null) {
                // The chosen image's uri string is stored through the model of the section that is
                // active.
                currentScreenModel.updateUserAvatar(uri.toString())
            }
        }

        // Dialog visibility is plain `remember` state, so an open dialog does not survive
        // recreation.
        var showNameDialog by remember { mutableStateOf(false) }
        if (showNameDialog) {
            // The same fallback as `userName`, so the dialog opens with whatever the header shows.
            val resolvedNicknameHint = profileName.ifBlank {
                resolveHomeHubDefaultNickname(resolvedActiveSection)
            }

            NameDialog(
                initialName = resolvedNicknameHint,
                nicknameStyle = nicknameStyle,
                onDismiss = { showNameDialog = false },
                onConfirm = { name, _ ->
                    if (name != resolvedNicknameHint) {
                        currentScreenModel.updateUserName(name)
                    }
                    showNameDialog = false
                },
            )
        }
        var showGreetingStyleDialog by remember { mutableStateOf(false) }
        if (showGreetingStyleDialog) {
            // `greeting` is a string resource, resolved here into the text the dialog previews.
            val displayGreeting = stringResource(greeting)
            GreetingStyleDialog(
                initialGreeting = displayGreeting,
                initialStyle = greetingStyle,
                onDismiss = { showGreetingStyleDialog = false },
                onConfirm = { updated ->
                    userProfilePreferences.greetingFontPreset().set(updated.font.key)
                    userProfilePreferences.greetingColorPreset().set(updated.color.key)
                    userProfilePreferences.greetingCustomColor().set(updated.customColorHex)
                    userProfilePreferences.greetingFontSizeSp().set(updated.fontSize)
                    userProfilePreferences.greetingAlphaPercent().set(updated.alpha)
                    userProfilePreferences.greetingDecoration().set(updated.decoration.key)
                    userProfilePreferences.greetingItalicEnabled().set(updated.italic)
                    showGreetingStyleDialog = false
                },
            )
        }
        var showStreakStyleDialog by remember { mutableStateOf(false) }
        if (showStreakStyleDialog) {
            HomeStreakStyleDialog(
                initialStyle = streakStyle,
                onDismiss = { showStreakStyleDialog = false },
                onConfirm = { updated ->
                    userProfilePreferences.homeStreakCounterStyle().set(updated.key)
                    showStreakStyleDialog = false
                },
            )
        }

        // Shared header presentation, set only through `handleHeaderPresentationChange` and reset
        // to 0 on a page change.
        var headerCollapseFraction by remember { mutableStateOf(0f) }
        var headerOffsetPx by remember { mutableIntStateOf(0) }
        // Incremented each time the pager settles on a different page and passed to every page's
        // content. It is saveable so the count survives recreation.
        var sectionSwitchToken by rememberSaveable { mutableIntStateOf(0) }
        // Rebuilt when the scroll-hide preference or the active section changes, so the `section
        // == activeSection` check always compares against the current section.
        val handleHeaderPresentationChange: (HomeHubSection, Float, Int) -> Unit =
            remember(homeHeaderScrollHidePref, activeSection) {
                { section, fraction, offsetPx ->
                    // Only the visible section drives the shared header
                    if (section == activeSection) {
                        // When scroll hiding is disabled, the header is pinned at fraction 0 and
                        // offset 0. Otherwise the fraction is clamped; for example, 1.3 becomes 1
                        // and -0.2 becomes 0.
                        headerCollapseFraction = if (homeHeaderScrollHidePref) 0f else fraction.coerceIn(0f, 1f)
                        headerOffsetPx = if (homeHeaderScrollHidePref) 0 else offsetPx
                    }
                }
            }
        // Rebuilt whenever a section, a display mode, a query or the switch token changes, so each
        // page's content lambda captures current values. Each rebuild creates a new persistent
        // list.
        val homeHubTabs = remember(
            visibleSections,
            activeSection,
            heroCtaMode,
            recentCardMode,
            analyticsScreenModel,
            mangaAnalyticsScreenModel,
            novelAnalyticsScreenModel,
            animeSearchQuery,
            mangaSearchQuery,
            novelSearchQuery,
            sectionSwitchToken,
        ) {
            // Pages follow `visibleSections` order, so page index i always belongs to
            // `visibleSections[i]`; the index lookups below rely on this.
            visibleSections.map { section ->
                when (section) {
                    HomeHubSection.Anime -> TabContent(
                        titleRes = AYMR.strings.label_anime,
                        searchEnabled = true,
                        content = { contentPadding, _ ->
                            AnimeHomeHubContent(
                                screenModel = analyticsScreenModel,
                                searchQuery = animeSearchQuery,
                                heroCtaMode = heroCtaMode,
                                recentCardMode = recentCardMode,
                                isActive = activeSection == HomeHubSection.Anime,
                                sectionSwitchToken = sectionSwitchToken,
                                contentPadding = contentPadding,
                                onHeaderPresentationChange = { fraction, offsetPx ->
                                    handleHeaderPresentationChange(HomeHubSection.Anime, fraction, offsetPx)
                                },
                                // shell: the hero's continue plays its episode (HomeScreenActionLambda 1).
                                onContinue = HomeScreenActionLambda(1, analyticsScreenModel, context),
                                onOpenHistory = HomeHubScreenSectionsLambda4(tabNavigator, 2),
                                onBrowseExtensions = HomeHubScreenSectionsLambda4(tabNavigator, 0),
                            )
                        },
                    )
                    // Unlike anime, the manga page also gets a library-opening callback built with
                    // the coroutine scope.
                    HomeHubSection.Manga -> TabContent(
                        titleRes = AYMR.strings.label_manga,
                        searchEnabled = true,
                        content = { contentPadding, _ ->
                            MangaHomeHubContent(
                                screenModel = mangaAnalyticsScreenModel,
                                searchQuery = mangaSearchQuery,
                                heroCtaMode = heroCtaMode,
                                recentCardMode = recentCardMode,
                                isActive = activeSection == HomeHubSection.Manga,
                                sectionSwitchToken = sectionSwitchToken,
                                contentPadding = contentPadding,
                                onHeaderPresentationChange = { fraction, offsetPx ->
                                    handleHeaderPresentationChange(HomeHubSection.Manga, fraction, offsetPx)
                                },
                                // shell: the hero's continue opens its chapter in the reader (HomeScreenActionLambda 10).
                                onContinue = HomeScreenActionLambda(10, mangaAnalyticsScreenModel, context),
                                onOpenHistory = HomeHubScreenSectionsLambda4(tabNavigator, 4),
                                onBrowseExtensions = HomeHubScreenSectionsLambda4(tabNavigator, 1),
                                onOpenLibrary = OpenLibraryLambda(scope, tabNavigator, 0),
                            )
                        },
                    )
                    // The novel page's continue action is built with the navigator instead of the
                    // context.
                    HomeHubSection.Novel -> TabContent(
                        titleRes = AYMR.strings.label_novel,
                        searchEnabled = true,
                        content = { contentPadding, _ ->
                            NovelHomeHubContent(
                                screenModel = novelAnalyticsScreenModel,
                                searchQuery = novelSearchQuery,
                                heroCtaMode = heroCtaMode,
                                recentCardMode = recentCardMode,
                                isActive = activeSection == HomeHubSection.Novel,
                                sectionSwitchToken = sectionSwitchToken,
                                contentPadding = contentPadding,
                                onHeaderPresentationChange = { fraction, offsetPx ->
                                    handleHeaderPresentationChange(HomeHubSection.Novel, fraction, offsetPx)
                                },
                                onOpenHistory = HomeHubScreenSectionsLambda4(tabNavigator, 5),
                                onBrowseExtensions = HomeHubScreenSectionsLambda4(tabNavigator, 3),
                                // nreader: the hero's continue opens the reader at the resolved chapter
                                // (HomeScreenActionLambda 8).
                                onContinue = HomeScreenActionLambda(8, novelAnalyticsScreenModel, navigator),
                                onOpenLibrary = OpenLibraryLambda(scope, tabNavigator, 1),
                            )
                        },
                    )
                }
            }.toPersistentList()
        }
        // Page index of the active section within the visible list, used only for the pager's
        // first page.
        val initialHomeHubPage = resolveHomeHubSectionIndex(visibleSections, activeSection)
        val homeHubPagerState = rememberPagerState(
            initialPage = initialHomeHubPage,
            pageCount = { homeHubTabs.size },
        )

        // Drives the pager from `activeSection`, for example after a corrected section or a
        // restored state. The jump is made only when the target is a valid page and differs from
        // the current page.
        LaunchedEffect(visibleSections, activeSection, homeHubPagerState) {
            val targetPage = resolveHomeHubSectionIndex(visibleSections, activeSection)
            // A scroll already in progress, such as a tapped tab's animation, is left to finish.
            if (targetPage in homeHubTabs.indices && targetPage != homeHubPagerState.currentPage &&
                !homeHubPagerState.isScrollInProgress
            ) {
                // An instant jump with no animation, used for programmatic changes.
                homeHubPagerState.scrollToPage(targetPage)
            }
        }
        // Saveable, so a recreated screen does not count its restored page as a fresh switch.
        var lastSettledPage by rememberSaveable { mutableIntStateOf(initialHomeHubPage) }
        // Drives `activeSection` from the pager, the reverse of the effect above. A page change
        // bumps the switch token and expands the header. For example, moving from page 0 to page 1
        // with [Anime, Manga] gives token+1, fraction 0 and section Manga.
        LaunchedEffect(homeHubPagerState.currentPage, visibleSections) {
            val page = homeHubPagerState.currentPage
            if (page != lastSettledPage) {
                lastSettledPage = page
                sectionSwitchToken += 1
                headerCollapseFraction = 0f
            }
            // `getOrNull` guards against a current page left out of range after sections shrink.
            val targetSection = visibleSections.getOrNull(page)
            if (targetSection != null && targetSection != activeSection) {
                activeSection = targetSection
            }
        }
        // Handles taps on the header's section tabs.
        val onSectionTabSelected: (Int) -> Unit = remember(
            homeHubPagerState,
            homeHubTabs,
            visibleSections,
            scope,
        ) {
            { index ->
                visibleSections.getOrNull(index)?.let { activeSection = it }
                scope.launch {
                    // Clamped to existing pages; for example, index 5 with three tabs scrolls to
                    // page 2.
                    homeHubPagerState.animateScrollToPage(index.coerceIn(0, homeHubTabs.lastIndex))
                }
            }
        }
        val haptics = LocalAppHaptics.current
        logcat(LogPriority.VERBOSE) { "TADAMI_PERF_LAUNCH homehubtab-before-tabbed-aurora" }

        // Anime and novel pages share the primary search field
        val currentSearchQuery = if (visibleSections.getOrNull(homeHubPagerState.currentPage) == HomeHubSection.Novel) {
            novelSearchQuery
        } else {
            animeSearchQuery
        }
        // Manga has its own field and query, independent of the page.
        val onChangeMangaSearchQuery: (String?) -> Unit = remember {
            { query -> mangaSearchQuery = query }
        }
        // Routes edits by the page current at the moment of typing. For example, with [Anime,
        // Novel] on page 1 the text goes to the novel query.
        val onChangeSearchQuery: (String?) -> Unit = remember(visibleSections, homeHubPagerState) {
            { query ->
                if (visibleSections.getOrNull(homeHubPagerState.currentPage) == HomeHubSection.Novel) {
                    novelSearchQuery = query
                } else {
                    animeSearchQuery = query
                }
            }
        }
        // Tells the tabbed screen which pages use the manga search field instead of the shared
        // one.
        val isMangaSearchPage: (Int) -> Boolean = remember(visibleSections) {
            { page -> visibleSections.getOrNull(page) == HomeHubSection.Manga }
        }

        // The tabbed screen's own tabs and title are turned off; section switching is done by the
        // header, which gets the tabs and `onSectionTabSelected`.
        TabbedScreenAurora(
            titleRes = null,
            tabs = homeHubTabs,
            state = homeHubPagerState,
            mangaSearchQuery = mangaSearchQuery,
            onChangeMangaSearchQuery = onChangeMangaSearchQuery,
            animeSearchQuery = currentSearchQuery,
            onChangeAnimeSearchQuery = onChangeSearchQuery,
            isMangaTab = isMangaSearchPage,
            isHomeHub = true,
            headerContent = {
                HomeHubSectionHeader(
                    greeting = greeting,
                    nickname = userName,
                    avatarPreset = userAvatar,
                    nicknameStyle = nicknameStyle,
                    greetingStyle = greetingStyle,
                    isGreetingReady = greetingReady,
                    showNamePrompt = showNamePrompt,
                    streakCounterStyle = streakStyle,
                    headerLayoutSpec = headerLayoutSpec,
                    tabs = homeHubTabs,
                    visibleSections = visibleSections,
                    onSectionSelected = onSectionTabSelected,
                    haptics = haptics,
                    collapseFraction = headerCollapseFraction,
                    offsetPx = headerOffsetPx,
                    avatarFrameStylePreset = avatarFrameStylePref,
                    badgeStylePreset = homeBadgeStylePref,
                    profileTitlePreset = profileTitlePref,
                    showGreeting = showGreetingPref,
                    currentStreak = lastKnownStreak,
                    showStreak = showStreakPref,
                    headerGreetingAlignRight = headerGreetingRightPref,
                    headerNicknameAlignRight = headerNicknameRightPref,
                    activeSection = activeSection,
                    onAvatarClick = { avatarPickerLauncher.launch("image/*") },
                    onNicknameClick = { showNameDialog = true },
                    onGreetingClick = { showGreetingStyleDialog = true },
                    onStreakLongPress = { showStreakStyleDialog = true },
                )
            },
            showTabs = false,
        )
    }
}
