package eu.kanade.presentation.browse.local

import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.tadami.aurora.R
import eu.kanade.presentation.util.Screen
import kotlinx.coroutines.delay
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.achievement.model.AchievementEvent
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.Locale

object SecretHallOfFameScreen : Screen() {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        val navigator = LocalNavigator.currentOrThrow
        val hapticFeedback = LocalHapticFeedback.current
        val achievementHandler = remember { Injekt.get<AchievementHandler>() }
        val config = remember(context) {
            // A missing or malformed scene asset never fails the screen; any exception here falls
            // back to the built-in config and roster below.
            runCatching {
                context.assets.open("local/secret_hall_scene.json")
                    .bufferedReader()
                    .use { reader -> SECRET_HALL_SCENE_JSON.decodeFromString<SecretHallSceneConfig>(reader.readText()) }
            }.getOrElse {
                SecretHallSceneConfig(
                    content = SecretHallSceneContent(),
                    visuals = SecretHallSceneVisuals(),
                    timing = SecretHallTimingConfig(),
                    names = listOf(
                        "quietlantern",
                        "aniyomiorg",
                        "mihonapp",
                        "tachiyomi legacy",
                        "ranobe pioneers",
                        "aurora polish crew",
                        "extension maintainers",
                        "translation contributors",
                        "bug hunters",
                        "late-night readers",
                        "StarlitReader",
                        "EmberPatch",
                    ),
                )
            }
        }
        val localizedContent = remember(config.content) {
            val content = config.content
            // Only a default locale whose language is exactly "en" gets the English variants;
            // every other language gets the primary strings.
            val isEnglish = Locale.getDefault().language.trim().lowercase(Locale.ROOT) == "en"
            SecretHallLocalizedContent(
                localizedValue(content.systemLabel, content.systemLabelEn, isEnglish),
                localizedValue(content.title, content.titleEn, isEnglish),
                localizedValue(content.subtitle, content.subtitleEn, isEnglish),
                localizedValue(content.runeDescription, content.runeDescriptionEn, isEnglish),
                localizedValue(content.rosterTitle, content.rosterTitleEn, isEnglish),
                localizedValue(content.rosterSubtitle, content.rosterSubtitleEn, isEnglish),
                localizedValue(content.rosterOpenDescription, content.rosterOpenDescriptionEn, isEnglish),
                localizedValue(content.rosterCloseDescription, content.rosterCloseDescriptionEn, isEnglish),
            )
        }
        val palette = remember(config.visuals) {
            SecretHallPalette(
                backgroundColor = parseHexColor(config.visuals.backgroundColor),
                eclipseCoreColor = parseHexColor(config.visuals.eclipseCoreColor),
                eclipseGlowColor = parseHexColor(config.visuals.eclipseGlowColor),
                nameColor = parseHexColor(config.visuals.nameColor),
                ashColor = parseHexColor(config.visuals.ashColor),
            )
        }

        val cycle = remember(config.timing) {
            SecretHallNameCycle(config.timing)
        }

        // Keyed on the name count only, because each spec stores just an index; replacing names
        // with a list of the same size keeps the orbit layout.
        val orbitals = remember(config.names.size) {
            if (config.names.isEmpty()) {
                emptyList()
            } else {
                // Names are spread evenly around the circle: 12 names gives 30 degrees between
                // neighbours.
                val step = 360f / config.names.size
                val scales = listOf(0.82f, 1.08f, 0.9f, 1.16f, 0.96f, 1.04f, 0.86f, 1.12f)
                // Radius scales repeat every 8 names, with each wrap pushed out by 0.02. For
                // example, index 9 gets scales[1] + 1 * 0.02 = 1.10.
                List(config.names.size) { index ->
                    SecretHallOrbitalSpec(
                        initialDegrees = index * step,
                        radiusScale = scales[index % scales.size] + (index / scales.size) * 0.02f,
                        nameIndex = index,
                    )
                }
            }
        }

        val unlockSound = remember(context) {
            MediaPlayer.create(context, R.raw.secret_hall_unlock)
        }
        // No ambient track is bundled, so the secondary player stays empty
        val secondarySoundRes = remember<Int?> { null }
        val secondarySound = remember(context) {
            secondarySoundRes?.let { MediaPlayer.create(context, it) }
        }
        var sceneElapsedMs by remember { mutableLongStateOf(0L) }
        var isExiting by remember { mutableStateOf(false) }
        var showNamesOverlay by remember { mutableStateOf(false) }

        val eclipsePulseTransition = rememberInfiniteTransition(label = "secretHallPulse")
        val eclipsePulseScale by eclipsePulseTransition.animateFloat(
            initialValue = 0.82f,
            targetValue = 1.18f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 5_400, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "eclipsePulse",
        )
        val runePulseScale by eclipsePulseTransition.animateFloat(
            initialValue = 0.94f,
            targetValue = 1.06f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2_800, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "runePulse",
        )
        val rosterPulseScale by eclipsePulseTransition.animateFloat(
            initialValue = 0.96f,
            targetValue = 1.08f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2_600, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "rosterPulse",
        )
        // The flash fades in over 360 ms when exiting and fades out faster, over 180 ms,
        // otherwise.
        val flashAlpha by animateFloatAsState(
            targetValue = if (isExiting) 1f else 0f,
            animationSpec = tween(
                durationMillis = if (isExiting) 360 else 180,
                easing = FastOutLinearInEasing,
            ),
            label = "secretHallFlashAlpha",
        )

        // Every value keyed on this time is recomputed on each frame the scene clock advances.
        val playbackTimeMs = sceneElapsedMs
        val activeName = remember(
            config.names,
            playbackTimeMs,
        ) {
            // getOrNull plus orEmpty yields an empty hero name when the roster is empty or the
            // index falls outside the list.
            config.names.getOrNull(cycle.nameIndexAt(config.names.size, playbackTimeMs)).orEmpty()
        }
        val staticVisibleCount = remember(config.names, playbackTimeMs) {
            if (config.names.isEmpty()) {
                0
            } else {
                ((playbackTimeMs.coerceAtLeast(0L) / cycle.timing.totalCycleDurationMs.coerceAtLeast(1L)).toInt() + 1)
                    .coerceIn(0, config.names.size)
            }
        }
        val activeNameIndex = remember(config.names, playbackTimeMs) {
            cycle.nameIndexAt(config.names.size, playbackTimeMs)
        }
        val activePhase = remember(playbackTimeMs, cycle) {
            cycle.phaseAt(playbackTimeMs)
        }
        val activeAlpha = remember(playbackTimeMs, cycle) {
            val timing = cycle.timing
            val totalDuration = timing.totalCycleDurationMs.coerceAtLeast(1L)
            // Negative times are clamped to 0 so the modulo never yields a negative position.
            val positionInCycle = playbackTimeMs.coerceAtLeast(0L) % totalDuration
            val phase = cycle.phaseAt(playbackTimeMs)
            val phaseStart = when (phase) {
                SecretHallNamePhase.Emerge -> 0L
                SecretHallNamePhase.Hold -> timing.emergeMs
                SecretHallNamePhase.Burn -> timing.emergeMs + timing.holdMs
                SecretHallNamePhase.Ash -> timing.emergeMs + timing.holdMs + timing.burnMs
                SecretHallNamePhase.Gap -> timing.emergeMs + timing.holdMs + timing.burnMs + timing.ashMs
            }
            val phaseDuration = when (phase) {
                SecretHallNamePhase.Emerge -> timing.emergeMs
                SecretHallNamePhase.Hold -> timing.holdMs
                SecretHallNamePhase.Burn -> timing.burnMs
                SecretHallNamePhase.Ash -> timing.ashMs
                SecretHallNamePhase.Gap -> timing.betweenNamesMs
            }
            ((positionInCycle - phaseStart).toFloat() / phaseDuration.coerceAtLeast(1L).toFloat())
                .coerceIn(0f, 1f)
        }

        // Back is intercepted only while the roster overlay is open; otherwise it navigates as
        // usual.
        BackHandler(enabled = showNamesOverlay) {
            showNamesOverlay = false
        }

        // Runs once each time the screen enters composition, recording the unlock and giving a
        // haptic cue.
        LaunchedEffect(Unit) {
            achievementHandler.trackFeatureUsed(
                AchievementEvent.Feature.SECRET_HALL_UNLOCKED,
            )
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }

        // Scene clock: milliseconds elapsed since the first rendered frame
        LaunchedEffect(Unit) {
            // The first frame time is the zero point, so elapsed time counts from the first
            // rendered frame rather than from composition. The loop ends only when the effect is
            // cancelled as the screen leaves composition.
            val startedAtNanos = withFrameNanos { it }
            while (true) {
                val frameTimeNanos = withFrameNanos { it }
                sceneElapsedMs = (frameTimeNanos - startedAtNanos) / 1_000_000L
            }
        }

        // The unlock sound plays once. The secondary player, when present, starts looping only
        // after the unlock sound completes. MediaPlayer.create returns null on failure, hence the
        // null-safe calls, and start is wrapped because it throws in an invalid player state.
        LaunchedEffect(unlockSound, secondarySound) {
            unlockSound?.setVolume(0.72f, 0.72f)
            secondarySound?.apply {
                isLooping = true
                setVolume(0.18f, 0.18f)
            }
            unlockSound?.setOnCompletionListener {
                runCatching { secondarySound?.start() }
            }
            runCatching { unlockSound?.start() }
        }

        // The 340 ms wait lets the 360 ms white flash almost reach full opacity before everything
        // above the root is popped.
        LaunchedEffect(isExiting) {
            if (isExiting) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                delay(340)
                navigator.popUntilRoot()
            }
        }

        // Both players are released when the screen leaves composition or the context changes,
        // which also recreates them.
        DisposableEffect(unlockSound, secondarySound) {
            onDispose {
                unlockSound?.release()
                secondarySound?.release()
            }
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.backgroundColor),
        ) {
            SecretHallBackdrop(
                palette = palette,
                playbackTimeMs = sceneElapsedMs,
                eclipseScale = eclipsePulseScale,
                modifier = Modifier.fillMaxSize(),
            )
            SecretHallAshLayer(
                palette = palette,
                playbackTimeMs = sceneElapsedMs,
                modifier = Modifier.fillMaxSize(),
            )
            SecretHallOrbitalElectrons(
                palette = palette,
                specs = orbitals,
                visibleCount = staticVisibleCount,
                activeNameIndex = activeNameIndex,
                activePhase = activePhase,
                activeAlpha = activeAlpha,
                playbackTimeMs = sceneElapsedMs,
                modifier = Modifier.fillMaxSize(),
            )
            SecretHallHeroName(
                name = activeName,
                palette = palette,
                activePhase = activePhase,
                activeAlpha = activeAlpha,
                orbitalCount = orbitals.size,
                modifier = Modifier.fillMaxSize(),
            )

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(start = 24.dp, end = 24.dp, top = 68.dp, bottom = 24.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SecretHallHeader(
                    content = localizedContent,
                    palette = palette,
                )

                Spacer(modifier = Modifier.weight(1f))

                // The rune is disabled while exiting so onExit cannot fire twice, and while the
                // roster overlay covers it.
                SecretHallRuneExit(
                    palette = palette,
                    runeDescription = localizedContent.runeDescription,
                    runeScale = runePulseScale,
                    enabled = !isExiting && !showNamesOverlay,
                    onExit = { isExiting = true },
                )
            }

            // The trigger and the overlay are mutually exclusive, so the open button never shows
            // above the open roster.
            if (!showNamesOverlay) {
                SecretHallRosterTrigger(
                    palette = palette,
                    contentDescription = localizedContent.rosterOpenDescription,
                    scale = rosterPulseScale,
                    onOpen = { showNamesOverlay = true },
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(top = 166.dp, end = 24.dp),
                )
            }

            if (showNamesOverlay) {
                SecretHallRosterOverlay(
                    palette = palette,
                    names = config.names,
                    title = localizedContent.rosterTitle,
                    subtitle = localizedContent.rosterSubtitle,
                    closeDescription = localizedContent.rosterCloseDescription,
                    onClose = { showNamesOverlay = false },
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // The flash layer is composed only while it is visible, so it adds nothing at alpha 0.
            if (flashAlpha > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(Color.White.copy(alpha = flashAlpha)),
                )
            }
        }
    }
}
