/*
 * Shows the About settings screen: a Version row, an update-check row, four static legal text
 * rows, and an optional hidden overlay driven by taps on the Version row. An optional JSON asset
 * supplies both the overlay text and the trigger timings. If that asset is missing or fails to
 * parse, no state machine is built and Version taps do nothing. The Composable keeps a Compose
 * copy of the machine's phase and writes machine.phase back into it after every call that can
 * change it (taps, per-phase timeouts and overlay callbacks), so recomposition follows the
 * machine.
 */
package eu.kanade.presentation.more.settings.screen.about

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalUriHandler
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.more.settings.AURORA_SETTINGS_CARD_HORIZONTAL_INSET
import eu.kanade.presentation.more.settings.SettingsScaffold
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.more.settings.rememberResolvedSettingsUiStyle
import eu.kanade.presentation.more.settings.widget.TextPreferenceWidget
import eu.kanade.presentation.util.LocalBackPress
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.updater.AppUpdateChecker
import eu.kanade.tachiyomi.ui.more.NewUpdateScreen
import eu.kanade.tachiyomi.util.lang.toDateTimestampString
import eu.kanade.tachiyomi.util.system.toast
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.withIOContext
import tachiyomi.core.common.util.lang.withUIContext
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.data.achievement.handler.FeatureUsageCollector
import tachiyomi.domain.release.interactor.GetApplicationRelease
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Locale

/**
 * About screen with the hidden easter-egg feature.
 */
object AboutScreen : Screen() {

    /**
     * Runs a forced update check on the IO context and handles the result on the UI context. A new
     * release goes to onAvailableUpdate, no new release shows a toast, and any other result is
     * ignored. Exceptions are caught and shown as a toast of their message. onFinish runs in the
     * finally block, so the caller's busy flag is cleared on success, on no update and on failure
     * alike.
     */
    private suspend fun checkVersion(
        context: Context,
        onAvailableUpdate: (GetApplicationRelease.Result.NewUpdate) -> Unit,
        onFinish: () -> Unit,
    ) {
        val updateChecker = AppUpdateChecker()
        withUIContext {
            try {
                // Only the check itself moves to the IO context. The when-branches, the toasts and
                // the screen push in onAvailableUpdate stay on the UI context, where Android
                // toasts and navigation must run.
                when (val result = withIOContext { updateChecker.checkForUpdate(context, forceCheck = true) }) {
                    is GetApplicationRelease.Result.NewUpdate -> onAvailableUpdate(result)
                    is GetApplicationRelease.Result.NoNewUpdate -> {
                        context.toast(MR.strings.update_check_no_new_updates)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                context.toast(e.message)
            } finally {
                onFinish()
            }
        }
    }

    /**
     * Converts the fixed build instant to the device's time zone and formats it with the user's
     * chosen date format. If parsing, the preference lookup or formatting throws, the raw instant
     * string is returned instead, so the Version row always gets a subtitle.
     */
    internal fun getFormattedBuildTime(): String {
        return try {
            val buildTime = LocalDateTime.ofInstant(
                Instant.parse("2026-07-12T11:44:50Z"),
                ZoneId.systemDefault(),
            )

            // Looked up from Injekt on each call. Content calls this function each time the
            // Version row item composes.
            val uiPreferences = Injekt.get<UiPreferences>()
            val dateFormat = UiPreferences.dateFormat(
                uiPreferences.dateFormat().get(),
            )
            buildTime.toDateTimestampString(dateFormat)
        } catch (_: Exception) {
            "2026-07-12T11:44:50Z"
        }
    }

    /**
     * Reads composition locals and injected handlers, then resolves the hidden-feature config, its
     * localized text and its machine. It lays out the settings list inside a Box so the overlay
     * can be drawn above the scaffold.
     */
    @Composable
    override fun Content() {
        val scope = rememberCoroutineScope()
        val context = LocalContext.current
        val haptic = LocalHapticFeedback.current
        val uriHandler = LocalUriHandler.current
        val navigator = LocalNavigator.currentOrThrow

        val onBackPressedDispatcher = LocalBackPress.current
        val uiStyle = rememberResolvedSettingsUiStyle()

        // remember keeps the same injected instances across recompositions. Both are used only in
        // the overlay's open callback.
        val achievementHandler: AchievementHandler = remember { Injekt.get() }
        val featureUsageCollector: FeatureUsageCollector = remember { Injekt.get() }

        // ── Hidden feature config ───────────────────────────────────────
        val hiddenFeatureConfig = remember(context) {
            // Any failure, whether a missing asset, a read error or bad JSON, becomes null through
            // runCatching, which turns the whole hidden feature off instead of failing the screen.
            // Keyed on context, so the asset is read once per context rather than on every
            // recomposition.
            runCatching {
                val raw = context.assets
                    .open("local/about_hidden_feature.json")
                    .bufferedReader(Charsets.UTF_8)
                    .use { it.readText() }
                ABOUT_HIDDEN_FEATURE_JSON.decodeFromString<AboutHiddenFeatureConfig>(raw)
            }.getOrNull()
        }

        // Recomputed only when the content object changes. The locale is read at that moment and
        // is not itself a key.
        val localizedHiddenFeatureContent = remember(hiddenFeatureConfig?.content) {
            val menu = hiddenFeatureConfig?.content ?: return@remember null
            // Only the language part is compared, so en-US and en-GB both give isEnglish = true.
            val isEnglish = Locale.getDefault()
                .language
                .trim()
                .lowercase(Locale.ROOT) == "en"
            AboutHiddenFeatureLocalizedContent(
                systemLabel = localizedValue(menu.systemLabel, menu.systemLabelEn, isEnglish),
                title = localizedValue(menu.title, menu.titleEn, isEnglish),
                subtitle = localizedValue(menu.subtitle, menu.subtitleEn, isEnglish),
                body = localizedValue(menu.body, menu.bodyEn, isEnglish),
                exitLabel = localizedValue(menu.exitLabel, menu.exitLabelEn, isEnglish),
            )
        }

        // Null when the config or its trigger is missing, and every tap handler and overlay
        // callback below then does nothing. A new machine, with fresh state, is built only when
        // the config object changes.
        val easterEggMachine = remember(hiddenFeatureConfig) {
            hiddenFeatureConfig?.trigger?.let { trigger ->
                AboutEasterEggStateMachine(
                    requiredPrimarySignals = trigger.requiredPrimarySignals,
                    primedWindowMs = trigger.primedWindowMs,
                    tapStreakWindowMs = trigger.tapStreakWindowMs,
                )
            }
        }

        // Stops a second update check from starting while one is running. It is cleared by
        // checkVersion's onFinish.
        var isCheckingUpdates by remember { mutableStateOf(false) }
        // Compose state mirroring machine.phase, so the UI recomposes when it is reassigned. It
        // starts from Idle when there is no machine and is recreated when the machine instance
        // changes.
        var easterEggPhase by remember(easterEggMachine) {
            mutableStateOf(easterEggMachine?.phase ?: AboutEasterEggPhase.Idle)
        }

        // Read at composition time, so the Version tap handler picks its haptic type from the
        // phase as it was before the tap.
        val isEasterEggPrimed = easterEggPhase == AboutEasterEggPhase.Primed
        // The top bar keeps the Aurora look only in Idle and Primed; in TapStreak and Unlocked it
        // does not.
        val isAuroraTopBar = easterEggPhase in setOf(AboutEasterEggPhase.Idle, AboutEasterEggPhase.Primed)
        val screenCardModifier = if (uiStyle == SettingsUiStyle.Aurora) {
            Modifier.padding(horizontal = AURORA_SETTINGS_CARD_HORIZONTAL_INSET)
        } else {
            Modifier
        }
        val lazyListState = rememberLazyListState()
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        val auroraDarkRimLightEnabled by uiPreferences.auroraDarkRimLightEnabled().collectAsState()

        // ── Easter-egg gesture timers ───────────────────────────────────
        LaunchedEffect(easterEggPhase, easterEggMachine) {
            // The machine is built from the trigger, so these two are null together, and the
            // effect then sets no timer.
            val machine = easterEggMachine ?: return@LaunchedEffect
            val trigger = hiddenFeatureConfig?.trigger ?: return@LaunchedEffect
            when (easterEggPhase) {
                AboutEasterEggPhase.Primed -> {
                    // delay is cancellable. If the phase changes before the window ends, the
                    // effect restarts and the tick below never runs for the old phase.
                    delay(trigger.primedWindowMs)
                    // The machine chooses the phase after a timeout. Copying it back changes the
                    // effect key and starts the timer for the next phase, if it has one.
                    machine.tickPrimedTimeout()
                    easterEggPhase = machine.phase
                }
                AboutEasterEggPhase.TapStreak -> {
                    delay(trigger.tapStreakWindowMs)
                    machine.tickTapStreakTimeout()
                    easterEggPhase = machine.phase
                }
                // No timer runs in these phases. Leaving them depends on a tap or an overlay
                // callback.
                AboutEasterEggPhase.Idle,
                AboutEasterEggPhase.Unlocked,
                -> Unit
            }
        }

        // ── Info content ────────────────────────────────────────────────
        val disclaimerLabel = stringResource(MR.strings.pref_disclaimer)
        val disclaimerText = stringResource(MR.strings.pref_disclaimer_text)
        val tosLabel = stringResource(MR.strings.pref_terms_of_service)
        val tosText = stringResource(MR.strings.pref_terms_of_service_text)
        val privacyLabel = stringResource(MR.strings.privacy_policy)
        val privacyText = stringResource(MR.strings.privacy_policy_text_content)
        val copyrightLabel = stringResource(MR.strings.pref_copyright_dmca)
        val copyrightText = stringResource(MR.strings.pref_copyright_dmca_text)

        // The overlay is composed after the scaffold inside this Box, so it draws on top of the
        // list.
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            // topBarScrolled is a lambda, so the scaffold reads canScrollBackward whenever it
            // needs it instead of once per composition here.
            SettingsScaffold(
                title = stringResource(MR.strings.pref_category_about),
                uiStyle = uiStyle,
                onBackPressed = onBackPressedDispatcher,
                isAuroraTopBar = isAuroraTopBar,
                topBarScrolled = { lazyListState.canScrollBackward },
            ) {
                LazyColumn(
                    state = lazyListState,
                ) {
                    item {
                        TextPreferenceWidget(
                            modifier = screenCardModifier,
                            title = stringResource(MR.strings.version),
                            subtitle = getFormattedBuildTime(),
                            onPreferenceClick = {
                                easterEggMachine?.let { machine ->
                                    when (machine.onVersionTap()) {
                                        // A None feedback gives no vibration. Any other feedback
                                        // vibrates with LongPress if the phase before the tap was
                                        // Primed, otherwise with TextHandleMove.
                                        AboutEasterEggTapFeedback.None -> Unit
                                        else -> haptic.performHapticFeedback(
                                            if (isEasterEggPrimed) {
                                                HapticFeedbackType.LongPress
                                            } else {
                                                HapticFeedbackType.TextHandleMove
                                            },
                                        )
                                    }
                                    // Copied back after every tap, whatever the feedback, so the
                                    // timer effect and the overlay follow the machine's new phase.
                                    easterEggPhase = machine.phase
                                }
                            },
                        )
                    }

                    item {
                        TextPreferenceWidget(
                            modifier = screenCardModifier,
                            title = stringResource(MR.strings.check_for_updates),
                            onPreferenceClick = {
                                if (!isCheckingUpdates) {
                                    scope.launch {
                                        // Set at the start of the coroutine and cleared by
                                        // onFinish, so taps on this row are ignored until the
                                        // check ends.
                                        isCheckingUpdates = true
                                        // On a new release, NewUpdateScreen is pushed with that
                                        // release's version, notes and links. The push runs on the
                                        // UI context inside checkVersion.
                                        checkVersion(
                                            context = context,
                                            onAvailableUpdate = { result ->
                                                navigator.push(
                                                    NewUpdateScreen(
                                                        versionName = result.release.version,
                                                        changelogInfo = result.release.info,
                                                        releaseLink = result.release.releaseLink,
                                                        downloadLink = result.release.downloadLink,
                                                    ),
                                                )
                                            },
                                            onFinish = { isCheckingUpdates = false },
                                        )
                                    }
                                }
                            },
                        )
                    }

                    // The four legal rows have no click handler; each only shows a label and its
                    // text.
                    item {
                        TextPreferenceWidget(
                            modifier = screenCardModifier,
                            title = disclaimerLabel,
                            subtitle = disclaimerText,
                        )
                    }

                    item {
                        TextPreferenceWidget(
                            modifier = screenCardModifier,
                            title = tosLabel,
                            subtitle = tosText,
                        )
                    }

                    item {
                        TextPreferenceWidget(
                            modifier = screenCardModifier,
                            title = privacyLabel,
                            subtitle = privacyText,
                        )
                    }

                    item {
                        TextPreferenceWidget(
                            modifier = screenCardModifier,
                            title = copyrightLabel,
                            subtitle = copyrightText,
                        )
                    }
                }
            }

            // The overlay exists only when the config parsed and its content was localized. It
            // gets the phase as a parameter and reports changes back through the callbacks.
            if (hiddenFeatureConfig != null && localizedHiddenFeatureContent != null) {
                AboutEasterEggOverlay(
                    phase = easterEggPhase,
                    contentState = localizedHiddenFeatureContent,
                    onPhaseSync = {
                        easterEggMachine?.let { easterEggPhase = it.phase }
                    },
                    onRevealFinished = {
                        easterEggMachine?.let {
                            // Each overlay callback advances the machine first and then copies its
                            // phase into Compose state. Reading phase before the call would keep
                            // the old value, and the screen would not recompose.
                            it.onRevealFinished()
                            easterEggPhase = it.phase
                        }
                    },
                    onExitRequested = {
                        easterEggMachine?.let {
                            it.onExitRequested()
                            easterEggPhase = it.phase
                        }
                    },
                    onExitFinished = {
                        easterEggMachine?.let {
                            // As above: the exit finishes in the machine, and the resulting phase
                            // decides the top bar style and the timer effect.
                            it.onExitFinished()
                            easterEggPhase = it.phase
                        }
                    },
                    onHiddenFeatureOpened = {
                        featureUsageCollector.onAboutHiddenFeatureOpened()
                        achievementHandler.onAboutHiddenFeatureOpened()
                    },
                )
            }
        }
    }

}
