/*
 * Renders a hidden full-screen scene that cycles through a list of names around a glowing sphere,
 * with a scrollable roster overlay and a rune that leads back to the root screen. Content loads a
 * scene config from an asset, falling back to built-in defaults. From it, Content derives
 * localized text, a colour palette and orbit specs. A per-frame clock gives elapsed milliseconds,
 * which pick the shown name, its phase, its progress and how many orbiting dots are visible. The
 * top-level drawing functions are stateless Canvas layers stacked in one Box, all fed that clock
 * and palette. Entering records an achievement and plays a sound; tapping the rune flashes white
 * and pops to the root.
 */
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
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import com.tadami.aurora.R
import eu.kanade.presentation.util.Screen
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.cos
import kotlin.math.max
import kotlin.math.sin
import kotlin.random.Random
import kotlinx.coroutines.delay
import tachiyomi.data.achievement.handler.AchievementHandler
import tachiyomi.domain.achievement.model.AchievementEvent
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.Locale

/**
 * Singleton screen object with no fields of its own; all per-visit state (clock, players, overlay
 * and exit flags) lives in remember slots inside Content.
 */
object SecretHallOfFameScreen : Screen() {

    @Composable
    override fun Content() {
        val context = LocalContext.current
        // currentOrThrow fails when no navigator is provided; the navigator is used only to pop to
        // the root once the exit flash has run.
        val navigator = LocalNavigator.currentOrThrow
        val hapticFeedback = LocalHapticFeedback.current
        // The handler is looked up once from the dependency container and kept across
        // recompositions.
        val achievementHandler = remember { Injekt.get<AchievementHandler>() }
        // Keyed on context, this reads and decodes the scene JSON asset. Any failure lands in
        // getOrElse and yields the defaults, whether the asset is missing, the JSON is malformed
        // or decoding throws, so the rest of Content never sees a missing config.
        val config = remember(context) {
            runCatching {
                context.assets.open("local/secret_hall_scene.json")
                    .bufferedReader()
                    .use { reader -> SECRET_HALL_SCENE_JSON.decodeFromString<SecretHallSceneConfig>(reader.readText()) }
            }.getOrElse {
                // Fallback config: default-constructed content, visuals and timing plus a fixed
                // list of twelve names.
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
        // Picks each displayed text through localizedValue, passing the main field, its English
        // field and the language flag. The locale is read only when this block runs, because it is
        // not a remember key.
        val localizedContent = remember(config.content) {
            val content = config.content
            // Only the language subtag is compared, so both "en-GB" and "en-US" count as English.
            // Lowercasing with Locale.ROOT avoids locale-sensitive case rules.
            val isEnglish = Locale.getDefault().language.trim().lowercase(Locale.ROOT) == "en"
            // Arguments are positional, so their order must match the SecretHallLocalizedContent
            // constructor.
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
        // Each hex string is parsed on its own. A bad value turns only that colour white (see
        // parseHexColor) and does not fail the whole palette.
        val palette = remember(config.visuals) {
            SecretHallPalette(
                backgroundColor = parseHexColor(config.visuals.backgroundColor),
                eclipseCoreColor = parseHexColor(config.visuals.eclipseCoreColor),
                eclipseGlowColor = parseHexColor(config.visuals.eclipseGlowColor),
                nameColor = parseHexColor(config.visuals.nameColor),
                ashColor = parseHexColor(config.visuals.ashColor),
            )
        }

        // The cycle turns elapsed time into a name index and a phase; it is rebuilt only when the
        // timing config changes.
        val cycle = remember(config.timing) {
            SecretHallNameCycle(config.timing)
        }

        // Keyed only on the number of names, because each spec depends on the index and the count,
        // not on the name text.
        val orbitals = remember(config.names.size) {
            if (config.names.isEmpty()) {
                emptyList()
            } else {
                // Spreads the dots evenly around the circle: with 12 names the step is 30°, so
                // index 3 sits at 90°.
                val step = 360f / config.names.size
                // Eight radius multipliers, cycled by index, so neighbouring dots alternate
                // between nearer and farther orbits.
                val scales = listOf(0.82f, 1.08f, 0.9f, 1.16f, 0.96f, 1.04f, 0.86f, 1.12f)
                // Each full lap of the eight scales adds 0.02. For example, index 9 gets scales[1]
                // = 1.08 plus 1 × 0.02 = 1.10, so it sits just outside index 1 instead of on the
                // same orbit.
                List(config.names.size) { index ->
                    SecretHallOrbitalSpec(
                        launchIndex = index,
                        baseAngleDegrees = index * step,
                        radiusFactor = scales[index % scales.size] + (index / scales.size) * 0.02f,
                    )
                }
            }
        }

        // MediaPlayer.create returns null when the player cannot be made, hence the safe calls
        // below; the DisposableEffect releases it.
        val unlockSound = remember(context) {
            MediaPlayer.create(context, R.raw.secret_hall_unlock)
        }
        // No ambient track is bundled, so the secondary player stays empty
        val secondarySoundRes = remember<Int?> { null }
        // With a null resource this stays null, and every later use of it is null-safe.
        val secondarySound = remember(context) {
            secondarySoundRes?.let { MediaPlayer.create(context, it) }
        }
        // Milliseconds since the first frame. The clock effect writes it and every animated layer
        // reads it, so each write recomposes the scene once per frame.
        var sceneElapsedMs by remember { mutableLongStateOf(0L) }
        // Set once by the rune click. It starts the white flash, disables the rune and triggers
        // the navigation effect.
        var isExiting by remember { mutableStateOf(false) }
        // While true, the roster overlay is shown, the trigger is hidden, the rune is inactive and
        // Back closes the overlay.
        var showNamesOverlay by remember { mutableStateOf(false) }

        // One infinite transition drives three independent pulse values with different periods.
        val eclipsePulseTransition = rememberInfiniteTransition(label = "secretHallPulse")
        // Swings from 0.82 to 1.18 and back, 5.4 s each way; the backdrop receives it as swirl.
        val eclipsePulseScale by eclipsePulseTransition.animateFloat(
            initialValue = 0.82f,
            targetValue = 1.18f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 5_400, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "eclipsePulse",
        )
        // Goes from 0 to 1 and back, 2.8 s per leg; it drives the rune's scale and rotation.
        val runePulseScale by eclipsePulseTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2_800, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "runePulse",
        )
        // Uses 2.6 s per leg, so the roster trigger's pulse drifts out of step with the rune.
        val rosterPulseScale by eclipsePulseTransition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 2_600, easing = LinearEasing),
                repeatMode = RepeatMode.Reverse,
            ),
            label = "rosterPulse",
        )
        // Ramps to 1 over 360 ms once exiting starts. The 180 ms branch applies only if isExiting
        // returns to false.
        val flashAlpha by animateFloatAsState(
            targetValue = if (isExiting) 1f else 0f,
            animationSpec = tween(
                durationMillis = if (isExiting) 360 else 180,
                easing = FastOutLinearInEasing,
            ),
            label = "secretHallFlashAlpha",
        )

        // One clock snapshot per composition. All the name values below read the same value, so
        // index, phase and progress agree within a frame.
        val playbackTimeMs = sceneElapsedMs
        // getOrNull plus orEmpty turn an out-of-range index, including any index into an empty
        // list, into an empty string instead of throwing.
        val activeName = remember(
            config.names,
            playbackTimeMs,
        ) {
            config.names.getOrNull(cycle.nameIndexAt(config.names.size, playbackTimeMs)).orEmpty()
        }
        // One more dot appears per completed cycle, capped at the list size. For example, with a
        // 5,000 ms cycle at 12,300 ms: 12,300 / 5,000 = 2, plus 1 gives 3 dots. coerceAtLeast(1)
        // avoids dividing by zero when the timings sum to 0.
        val staticVisibleCount = remember(config.names, playbackTimeMs) {
            if (config.names.isEmpty()) {
                0
            } else {
                ((playbackTimeMs.coerceAtLeast(0L) / cycle.timing.totalCycleDurationMs.coerceAtLeast(1L)).toInt() + 1)
                    .coerceIn(0, config.names.size)
            }
        }
        // The same index picks the hero text and highlights the matching orbit dot.
        val activeNameIndex = remember(config.names, playbackTimeMs) {
            cycle.nameIndexAt(config.names.size, playbackTimeMs)
        }
        // The key includes cycle, so a new timing config recomputes the phase even at the same
        // time.
        val activePhase = remember(playbackTimeMs, cycle) {
            cycle.phaseAt(playbackTimeMs)
        }
        // Progress through the current phase as 0..1: the position within the cycle, minus the
        // phase's start offset, divided by that phase's length.
        val activeAlpha = remember(playbackTimeMs, cycle) {
            val timing = cycle.timing
            val totalDuration = timing.totalCycleDurationMs.coerceAtLeast(1L)
            val positionInCycle = playbackTimeMs.coerceAtLeast(0L) % totalDuration
            val phase = cycle.phaseAt(playbackTimeMs)
            // Start offsets are cumulative sums of the earlier phase lengths, in the order Emerge,
            // Hold, Burn, Ash, BetweenNames.
            val phaseStart = when (phase) {
                SecretHallNamePhase.Emerge -> 0L
                SecretHallNamePhase.Hold -> timing.emergeMs
                SecretHallNamePhase.Burn -> timing.emergeMs + timing.holdMs
                SecretHallNamePhase.Ash -> timing.emergeMs + timing.holdMs + timing.burnMs
                SecretHallNamePhase.BetweenNames -> timing.emergeMs + timing.holdMs + timing.burnMs + timing.ashMs
            }
            // Worked example with emerge 1,000 ms and hold 2,000 ms: position 1,500 ms in Hold
            // gives (1,500 − 1,000) / 2,000 = 0.25. A zero-length phase is divided by 1, and the
            // final clamp keeps the result in 0..1 even if the reported phase disagrees with these
            // bounds.
            val phaseDuration = when (phase) {
                SecretHallNamePhase.Emerge -> timing.emergeMs
                SecretHallNamePhase.Hold -> timing.holdMs
                SecretHallNamePhase.Burn -> timing.burnMs
                SecretHallNamePhase.Ash -> timing.ashMs
                SecretHallNamePhase.BetweenNames -> timing.betweenNamesMs
            }
            ((positionInCycle - phaseStart).toFloat() / phaseDuration.coerceAtLeast(1L).toFloat())
                .coerceIn(0f, 1f)
        }

        // Enabled only while the overlay is open, so Back closes it; otherwise Back falls through
        // to normal navigation.
        BackHandler(enabled = showNamesOverlay) {
            showNamesOverlay = false
        }

        // Runs once each time the screen enters composition: it records the unlock feature event,
        // then plays a long-press haptic.
        LaunchedEffect(Unit) {
            achievementHandler.trackFeatureUsed(
                AchievementEvent.Feature.SECRET_HALL_UNLOCKED,
            )
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }

        // Scene clock: milliseconds elapsed since the first rendered frame
        LaunchedEffect(Unit) {
            // The first frame's timestamp becomes the origin, so elapsed time starts at 0 whatever
            // the frame clock's base is.
            val startedAtNanos = withFrameNanos { it }
            // Loops until the effect is cancelled when the screen leaves composition, updating
            // once per frame.
            while (true) {
                val frameTimeNanos = withFrameNanos { it }
                sceneElapsedMs = (frameTimeNanos - startedAtNanos) / 1_000_000L
            }
        }

        // Sets volumes and chains playback. The completion listener is attached before start, so
        // the looping secondary sound begins as soon as the unlock sound ends.
        LaunchedEffect(unlockSound, secondarySound) {
            unlockSound?.setVolume(0.72f, 0.72f)
            secondarySound?.apply {
                isLooping = true
                setVolume(0.18f, 0.18f)
            }
            unlockSound?.setOnCompletionListener {
                // runCatching swallows start errors, so a player in a bad state cannot crash the
                // scene.
                runCatching { secondarySound?.start() }
            }
            runCatching { unlockSound?.start() }
        }

        // On exit, the effect plays a haptic, then waits 340 ms so the 360 ms flash is nearly
        // opaque before popping back to the root.
        LaunchedEffect(isExiting) {
            if (isExiting) {
                hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                delay(340)
                navigator.popUntilRoot()
            }
        }

        // Releases both players when they change or the screen leaves composition; no code may
        // touch them after this.
        DisposableEffect(unlockSound, secondarySound) {
            onDispose {
                unlockSound?.release()
                secondarySound?.release()
            }
        }

        // Children draw in declaration order, later on top: backdrop, ash, orbit dots, name, then
        // header and rune, then trigger, then overlay, and the flash last, above everything.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(palette.backgroundColor),
        ) {
            SecretHallBackdrop(
                palette = palette,
                timeMillis = sceneElapsedMs,
                swirl = eclipsePulseScale,
                modifier = Modifier.fillMaxSize(),
            )
            SecretHallAshLayer(
                palette = palette,
                timeMillis = sceneElapsedMs,
                modifier = Modifier.fillMaxSize(),
            )
            SecretHallOrbitalElectrons(
                palette = palette,
                electrons = orbitals.map {
                    // Converts the degree angle to radians as the dot's phase offset. Both orbit
                    // radii take the same factor, so each orbit is a circle; dot size is 4 px.
                    SecretHallElectronSpec(Math.toRadians(it.baseAngleDegrees.toDouble()).toFloat(), it.radiusFactor, it.radiusFactor, 4f)
                },
                electronCount = staticVisibleCount,
                activeIndex = activeNameIndex,
                phase = activePhase,
                orbitPhase = sceneElapsedMs % 60_000L / 60_000f,
                timeMillis = sceneElapsedMs,
                modifier = Modifier.fillMaxSize(),
            )
            SecretHallHeroName(
                text = activeName,
                palette = palette,
                phase = activePhase,
                progress = activeAlpha,
                index = activeNameIndex,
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

                // The weighted spacer pushes the rune to the bottom while the header stays at the
                // top.
                Spacer(modifier = Modifier.weight(1f))

                SecretHallRuneExit(
                    palette = palette,
                    caption = localizedContent.runeDescription,
                    pulse = runePulseScale,
                    isActive = !isExiting && !showNamesOverlay,
                    onClick = { isExiting = true },
                )
            }

            // Hidden while the overlay is open, so only the overlay's close box or Back can
            // dismiss it.
            if (!showNamesOverlay) {
                SecretHallRosterTrigger(
                    palette = palette,
                    label = localizedContent.rosterOpenDescription,
                    pulse = rosterPulseScale,
                    onClick = { showNamesOverlay = true },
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
                    closeLabel = localizedContent.rosterCloseDescription,
                    onDismiss = { showNamesOverlay = false },
                    modifier = Modifier.fillMaxSize(),
                )
            }

            // Skips the full-screen box while it is fully transparent, so it adds nothing until an
            // exit starts.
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

/**
 * Display face used for text with no Cyrillic letters.
 */
internal val SecretHallLatinDisplayFont: FontFamily = FontFamily(
    Font(R.font.cinzel_semibold),
)

/**
 * Display face chosen when any Cyrillic letter appears; secretHallDisplayFontFamily makes that
 * choice.
 */
internal val SecretHallCyrillicDisplayFont: FontFamily = FontFamily(
    Font(R.font.cinzel_bold),
)

// Any Cyrillic letter switches the whole text to the Cyrillic-capable display face.
internal fun secretHallDisplayFontFamily(text: String): FontFamily {
    // Only letters are tested, so digits and punctuation never switch the face, and an empty
    // string picks Latin. For example, "Hall Зал" picks Cyrillic because one letter is Cyrillic.
    val role = if (text.any { char ->
            char.isLetter() && Character.UnicodeScript.of(char.code) == Character.UnicodeScript.CYRILLIC
        }
    ) {
        SecretHallDisplayFontRole.Cyrillic
    } else {
        SecretHallDisplayFontRole.Latin
    }

    // The when over the role covers both cases with no else branch.
    return when (role) {
        SecretHallDisplayFontRole.Latin -> SecretHallLatinDisplayFont
        SecretHallDisplayFontRole.Cyrillic -> SecretHallCyrillicDisplayFont
    }
}

/**
 * Accepts whatever android.graphics.Color.parseColor understands, such as #RRGGBB and #AARRGGBB.
 * Anything it rejects falls back to white instead of throwing.
 */
internal fun parseHexColor(hex: String): Color {
    return try {
        val colorInt = android.graphics.Color.parseColor(hex)
        Color(colorInt)
    } catch (_: Throwable) {
        Color.White
    }
}

/**
 * Linear interpolation with the fraction clamped to 0..1, so overshoot stops at the ends. From
 * (0,0) to (10,20), 0.25 gives (2.5,5) and 1.5 gives (10,20).
 */
internal fun lerpOffset(start: Offset, end: Offset, fraction: Float): Offset {
    val t = fraction.coerceIn(0f, 1f)
    return Offset(
        x = (end.x - start.x) * t + start.x,
        y = (end.y - start.y) * t + start.y,
    )
}

/**
 * Centre used by the orbit dots: halfway across and 55% down. A 1080×2400 canvas gives (540,
 * 1320).
 */
internal fun secretHallSphereCenter(size: Size): Offset {
    return Offset(size.width * 0.5f, size.height * 0.55f)
}

/**
 * 29% of the shorter side: a 1080×2400 canvas gives 313.2 px.
 */
internal fun secretHallSphereRadius(size: Size): Float {
    return minOf(size.width, size.height) * 0.29f
}

@Composable
internal fun SecretHallAshLayer(
    palette: SecretHallPalette,
    timeMillis: Long,
    modifier: Modifier,
) {
    // 64 particles built from per-index seeds, so the layout is the same in every composition.
    // remember avoids rebuilding them on each frame.
    val particles =
        remember {
            List(64) { index ->
                val random = Random(index * 29 + 1700)
                // Positions and radii are fractions of the canvas, drifts are fractions per
                // second, and seed is a phase in 0..2π used for flicker.
                AshParticleSpec(
                    initialX = random.nextFloat(),
                    initialY = random.nextFloat(),
                    driftX = random.nextFloat() * 0.14f - 0.07f,
                    driftY = random.nextFloat() * 0.12f + 0.05f,
                    radius = random.nextFloat() * 0.004f + 0.0015f,
                    alpha = random.nextFloat() * 0.26f + 0.08f,
                    seed = random.nextFloat() * PI.toFloat() * 2f,
                )
            }
        }
    val glowColor = palette.eclipseGlowColor

    Canvas(modifier = modifier) {
        // Elapsed seconds, used as the time base for drift and flicker.
        val phase = timeMillis / 1000f
        particles.forEachIndexed { index, particle ->
            val fallProgress = ((particle.initialY + phase * particle.driftY) % 1f + 1f) % 1f
            // absoluteValue folds leftward drift back into positive values before wrapping, so
            // −0.3 draws at 0.3 of the width.
            val x = ((particle.initialX + phase * particle.driftX).absoluteValue % 1f) * size.width
            // Maps progress onto the height plus 48 px, shifted up 24 px, so particles enter and
            // leave beyond the edges instead of popping in.
            val y = fallProgress * (size.height + 48f) - 24f
            val radiusPx = particle.radius * minOf(size.width, size.height)
            // The flicker factor swings between 0.54 and 0.90 of the base alpha; the dot's alpha
            // is then clamped to 0.06..0.5.
            val trailAlpha = particle.alpha * (0.72f + sin(phase * 20f + particle.seed) * 0.18f)
            drawCircle(
                color = glowColor.copy(alpha = trailAlpha.coerceIn(0.06f, 0.5f)),
                radius = radiusPx,
                center = Offset(x, y),
            )
            // A faint streak in the drift direction, scaled so faster particles leave longer
            // streaks.
            drawLine(
                color = Color.White.copy(alpha = trailAlpha * 0.26f),
                start = Offset(x, y),
                end = Offset(x + particle.driftX * 36f, y + particle.driftY * 44f),
                strokeWidth = radiusPx * 0.9f,
            )
            // Every third particle also gets a dim vertical sliver below it.
            if (index % 3 == 0) {
                drawRect(
                    color = palette.nameColor.copy(alpha = 0.04f),
                    topLeft = Offset(x, y + radiusPx * 1.6f),
                    size = androidx.compose.ui.geometry.Size(radiusPx * 0.9f, radiusPx * 5.4f),
                )
            }
        }
    }
}

@Composable
internal fun SecretHallBackdrop(
    palette: SecretHallPalette,
    timeMillis: Long,
    swirl: Float,
    modifier: Modifier,
) {
    // Twelve seeded rim nodes, each placed 1.02 to 1.09 sphere radii from the centre, just outside
    // the glow's core.
    val rims =
        remember {
            List(12) { index ->
                val random = Random(index * 31 + 4200)
                RimDropSpec(
                    angle = random.nextFloat() * PI.toFloat() * 2f,
                    distance = random.nextFloat() * 0.07f + 1.02f,
                    radius = random.nextFloat() * 0.012f + 0.016f,
                    drift = random.nextFloat() * 0.00018f + 0.00012f,
                )
            }
        }
    val glowColor = palette.eclipseGlowColor

    Canvas(
        modifier =
            modifier.graphicsLayer {
                // Offscreen compositing renders the layer into its own buffer before it is blended
                // with the layers below.
                compositingStrategy = CompositingStrategy.Offscreen
            },
    ) {
        // The backdrop uses its own centre at half height and a radius of 37.5% of the shorter
        // side, not the sphere helpers.
        val center = Offset(size.width / 2f, size.height * 0.5f)
        val sphereRadius = minOf(size.width, size.height) * 0.375f
        // swirl spans 0.82..1.18, so sin(swirl·2π) runs from about −0.9 to 0.9, keeping pulse
        // between roughly 0.884 and 0.956.
        val pulse = 0.92f + sin(swirl * PI * 2).toFloat() * 0.04f

        drawCircle(
            brush =
                Brush.radialGradient(
                    colors =
                        listOf(
                            glowColor.copy(alpha = 0.34f * pulse),
                            glowColor.copy(alpha = 0.14f),
                            Color.Transparent,
                        ),
                    center = center,
                    radius = sphereRadius * 1.55f,
                ),
            radius = sphereRadius * 1.55f,
            center = center,
        )

        rims.forEach { rim ->
            val angle = rim.angle + timeMillis * rim.drift
            // The ring breathes by ±4% of the sphere radius at twice the swirl's frequency.
            val radius = sphereRadius * (rim.distance + sin(swirl * PI * 4).toFloat() * 0.04f)
            // The 0.62 factor on y flattens the ring into an ellipse.
            val nodeCenter =
                Offset(
                    x = center.x + radius * cos(angle),
                    y = center.y + radius * 0.62f * sin(angle),
                )
            // Node radius is 1.6% to 2.8% of the sphere radius; its glow is drawn at 2.2× that.
            val nodeRadius = sphereRadius * rim.radius
            drawCircle(
                brush =
                    Brush.radialGradient(
                        colors =
                            listOf(
                                palette.nameColor.copy(alpha = 0.82f),
                                glowColor.copy(alpha = 0.34f),
                                Color.Transparent,
                            ),
                        center = nodeCenter,
                        radius = nodeRadius * 2.2f,
                    ),
                radius = nodeRadius * 2.2f,
                center = nodeCenter,
            )
        }
    }
}

@Composable
internal fun SecretHallHeader(
    content: SecretHallLocalizedContent,
    palette: SecretHallPalette,
) {
    // Three stacked texts. The caller's Column centres them horizontally; the title also centres
    // its own lines.
    Text(
        text = content.systemLabel,
        color = palette.eclipseGlowColor.copy(alpha = 0.9f),
        style = MaterialTheme.typography.labelLarge,
        fontFamily = FontFamily.Monospace,
        letterSpacing = 2.sp,
    )
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = content.title,
        color = palette.nameColor,
        style = MaterialTheme.typography.headlineMedium,
        fontWeight = FontWeight.Black,
        fontFamily = secretHallDisplayFontFamily(content.title),
        textAlign = TextAlign.Center,
    )
    Spacer(modifier = Modifier.height(10.dp))
    Text(
        text = content.subtitle,
        color = palette.eclipseGlowColor.copy(alpha = 0.78f),
        style = MaterialTheme.typography.bodyMedium,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(0.84f),
    )
}

@Composable
internal fun SecretHallHeroName(
    text: String,
    palette: SecretHallPalette,
    phase: SecretHallNamePhase,
    progress: Float,
    index: Int,
    modifier: Modifier,
) {
    // The measurer sizes the name each composition, so the canvas height can follow the wrapped
    // text.
    val textMeasurer = rememberTextMeasurer()
    val density = LocalDensity.current
    // The font choice is cached per text.
    val fontFamily = remember(text) { secretHallDisplayFontFamily(text) }
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // Only the width is bounded, so long names wrap onto more lines instead of being cut off.
        val areaConstraints = Constraints(maxWidth = constraints.maxWidth)
        val textLayout =
            textMeasurer.measure(
                text = text,
                style =
                    TextStyle(
                        fontSize = 40.sp,
                        fontWeight = FontWeight.ExtraBold,
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center,
                    ),
                constraints = areaConstraints,
                density = density,
            )
        // The canvas height equals the measured text height, so the name takes exactly the space
        // of its lines.
        val textHeight = with(density) { textLayout.size.height.toDp() }

        Canvas(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(textHeight),
        ) {
            // The name fades in only during Emerge; every other phase draws it fully visible.
            val visibility =
                if (phase == SecretHallNamePhase.Emerge) {
                    progress.coerceIn(0f, 1f)
                } else {
                    1f
                }
            // Centres the layout horizontally; topOffset is zero because the canvas is exactly as
            // tall as the text.
            val leftOffset = (size.width - textLayout.size.width) / 2f
            val topOffset = (size.height - textLayout.size.height) / 2f

            // The index shifts the wave phase, so consecutive names jitter differently.
            val waveOffset = index * 0.3f
            // glitchScale stays in 0..1, so the offsets are at most 0.8 px across and 0.2 px down:
            // a sub-pixel shimmer. The waves run 5, 8 and 12 cycles over one unit of progress.
            val glitchScale = 0.5f + 0.5f * sin(progress * 2f * PI.toFloat() * 5f + waveOffset)
            val glitchOffsetX =
                0.8f * glitchScale * sin(progress * 2f * PI.toFloat() * 8f + waveOffset * 1.5f)
            val glitchOffsetY =
                0.2f * glitchScale * sin(progress * 2f * PI.toFloat() * 12f + waveOffset * 2f)

            val currentX = leftOffset + glitchOffsetX
            val currentY = topOffset + glitchOffsetY

            // Fading glow copies trailing behind the glitching name.
            for (step in 1..6) {
                // Weight falls from 5/6 to 0, so step 6 draws nothing. Step 1's alpha is (0.13 −
                // 0.016) × 5/6 ≈ 0.095, times visibility.
                val trailWeight = 1f - step / 6f
                val trailOffsetX = glitchOffsetX * 0.45f * step
                val trailOffsetY = glitchOffsetY * 0.18f * step
                val trailAlpha = (0.13f - 0.016f * step) * trailWeight * visibility
                drawText(
                    textLayoutResult = textLayout,
                    color = palette.eclipseGlowColor,
                    topLeft =
                        Offset(
                            currentX - glitchOffsetX * 0.2f - trailOffsetX,
                            currentY + trailOffsetY,
                        ),
                    alpha = trailAlpha,
                )
            }

            // The main text is drawn last, so it sits over its trails.
            drawText(
                textLayoutResult = textLayout,
                color = palette.nameColor,
                topLeft = Offset(currentX, currentY),
                alpha = 0.98f * visibility,
            )
        }
    }
}

@Composable
internal fun SecretHallOrbitalElectrons(
    palette: SecretHallPalette,
    electrons: List<SecretHallElectronSpec>,
    activeIndex: Int,
    electronCount: Int,
    phase: SecretHallNamePhase,
    orbitPhase: Float,
    timeMillis: Long,
    modifier: Modifier,
) {
    Canvas(
        modifier =
            modifier.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
    ) {
        // Dots are dimmed and shrunk to 60% while a name is emerging.
        val focusIntensity = if (phase == SecretHallNamePhase.Emerge) 0.6f else 1f
        val sphereCenter = secretHallSphereCenter(size)
        val sphereRadius = secretHallSphereRadius(size)
        val glowTint = palette.eclipseGlowColor
        val seconds = timeMillis / 1000f

        electrons.forEachIndexed { electronIndex, electron ->
            if (electronIndex >= electronCount) return@forEachIndexed
            // orbitPhase adds one shared rotation to each dot's base angle.
            val angle = electron.phaseOffset + orbitPhase * PI.toFloat() * 2f
            // Each dot bobs vertically by up to 12% of the sphere radius over a 2π-second period,
            // offset by its own phase.
            val wobbleY = sin(seconds + electron.phaseOffset) * 0.12f
            val center =
                Offset(
                    x = sphereCenter.x + sphereRadius * electron.orbitRadiusX * cos(angle),
                    y = sphereCenter.y + sphereRadius * electron.orbitRadiusY * sin(angle) + sphereRadius * wobbleY,
                )
            // Worked sizes: a 4 px active dot during Emerge is 4 × 0.6 × 1.3 = 3.12 px, with a
            // halo of max(12.48, 10) = 12.48 px. A steady, non-active dot is 4 px with a 16 px
            // halo. The 10 px floor keeps halos visible on tiny dots.
            val emphasis = if (electronIndex == activeIndex) 1.3f else 1f
            val dotRadius = electron.size * focusIntensity * emphasis

            drawCircle(
                brush =
                    Brush.radialGradient(
                        colors =
                            listOf(
                                glowTint.copy(alpha = (0.9f * focusIntensity).coerceIn(0.6f, 0.98f)),
                                glowTint.copy(alpha = (0.4f * focusIntensity).coerceIn(0.22f, 0.56f)),
                                Color.Transparent,
                            ),
                        center = center,
                        radius = max(dotRadius * 4f, 10f),
                    ),
                radius = max(dotRadius * 4f, 10f),
                center = center,
            )
            drawCircle(
                color = palette.nameColor.copy(alpha = (0.84f * focusIntensity).coerceIn(0.28f, 0.86f)),
                radius = dotRadius,
                center = center,
            )
        }
    }
}

@Composable
internal fun SecretHallRosterOverlay(
    palette: SecretHallPalette,
    names: List<String>,
    title: String,
    subtitle: String,
    closeLabel: String,
    onDismiss: () -> Unit,
    modifier: Modifier,
) {
    // Scroll position is kept across recompositions while the overlay stays open.
    val scrollState = rememberScrollState()
    // The dim gradient covers the whole screen behind the card.
    Box(
        modifier =
            modifier.background(
                Brush.verticalGradient(
                    listOf(
                        Color.Black.copy(alpha = 0.62f),
                        palette.eclipseCoreColor.copy(alpha = 0.9f),
                        Color.Black.copy(alpha = 0.88f),
                    ),
                ),
            ),
    ) {
        Box(
            modifier =
                Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.88f)
                    .fillMaxHeight(0.78f)
                    .border(1.dp, palette.eclipseGlowColor.copy(alpha = 0.32f), RoundedCornerShape(30.dp))
                    .background(
                        Brush.verticalGradient(
                            listOf(
                                palette.eclipseCoreColor.copy(alpha = 0.94f),
                                palette.backgroundColor.copy(alpha = 0.98f),
                            ),
                        ),
                        RoundedCornerShape(30.dp),
                    )
                    // Consumes taps on the card so they don't fall through to the layers below.
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {},
                    )
                    .padding(horizontal = 24.dp, vertical = 20.dp),
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = title,
                            color = palette.nameColor,
                            style = MaterialTheme.typography.titleLarge,
                            fontWeight = FontWeight.Black,
                            fontFamily = secretHallDisplayFontFamily(title),
                        )
                        Spacer(modifier = Modifier.height(6.dp))
                        // Counts list entries, so a repeated name counts again.
                        Text(
                            text = "${names.size} names",
                            color = palette.eclipseGlowColor.copy(alpha = 0.84f),
                            style = MaterialTheme.typography.labelMedium,
                            letterSpacing = 1.sp,
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Text(
                            text = subtitle,
                            color = palette.eclipseGlowColor.copy(alpha = 0.74f),
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // A 60 dp close target, labelled through semantics for screen readers, with no
                    // ripple.
                    Box(
                        modifier =
                            Modifier
                                .size(60.dp)
                                .semantics { contentDescription = closeLabel }
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null,
                                    onClick = onDismiss,
                                ),
                        contentAlignment = Alignment.Center,
                    ) {
                        Canvas(
                            modifier =
                                Modifier
                                    .fillMaxSize()
                                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen },
                        ) {
                            // The cross is inset 30% on each side, with a stroke of 6% of the
                            // smaller side. At 180 px that gives a 54 px inset and a 10.8 px
                            // stroke.
                            val inset = size.minDimension * 0.3f
                            val strokeWidth = size.minDimension * 0.06f
                            val lineColor = palette.nameColor.copy(alpha = 0.9f)
                            drawLine(
                                color = lineColor,
                                start = Offset(inset, inset),
                                end = Offset(size.width - inset, size.height - inset),
                                strokeWidth = strokeWidth,
                                cap = StrokeCap.Round,
                            )
                            drawLine(
                                color = lineColor,
                                start = Offset(size.width - inset, inset),
                                end = Offset(inset, size.height - inset),
                                strokeWidth = strokeWidth,
                                cap = StrokeCap.Round,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(20.dp))
                // The name list scrolls within the card height left below the header row.
                Column(
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .verticalScroll(scrollState),
                ) {
                    // A plain Column, so every name is composed at once.
                    names.forEachIndexed { index, name ->
                        SecretHallRosterRow(palette, index, name)
                    }
                }
            }
        }
    }
}

@Composable
internal fun SecretHallRosterRow(
    palette: SecretHallPalette,
    index: Int,
    name: String,
) {
    val glowColor = palette.eclipseGlowColor
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = (index + 1).toString().padStart(2, '0'),
                modifier = Modifier.width(42.dp),
                color = glowColor.copy(alpha = 0.78f),
                style = MaterialTheme.typography.labelMedium,
                fontFamily = FontFamily.Monospace,
            )
            Text(
                text = name,
                modifier = Modifier.weight(1f),
                color = palette.nameColor,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                fontFamily = secretHallDisplayFontFamily(name),
            )
        }
        // A 1 dp divider that fades out at both ends.
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(
                        Brush.horizontalGradient(
                            listOf(
                                Color.Transparent,
                                glowColor.copy(alpha = 0.28f),
                                Color.Transparent,
                            ),
                        ),
                    ),
        )
    }
}

@Composable
internal fun SecretHallRosterTrigger(
    palette: SecretHallPalette,
    label: String,
    pulse: Float,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    Box(
        modifier =
            modifier
                .size(72.dp)
                .graphicsLayer {
                    // Scale runs from 0.94 to 1.04 with the shared pulse.
                    scaleX = 0.94f + pulse * 0.1f
                    scaleY = 0.94f + pulse * 0.1f
                }
                .semantics { contentDescription = label }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClick,
                ),
        contentAlignment = Alignment.Center,
    ) {
        // With offset 0, the upper strokes start at centre height and the lower stroke lies flat,
        // overlapping the middle bar.
        SecretHallRuneGlyphIcon(
            palette = palette,
            modifier = Modifier.fillMaxSize(),
            size = 0.56f,
            stroke = 0.12f,
            radius = 0.22f,
            offset = 0f,
            filled = true,
        )
    }
}

@Composable
internal fun SecretHallRuneExit(
    palette: SecretHallPalette,
    caption: String,
    pulse: Float,
    isActive: Boolean,
    onClick: () -> Unit,
) {
    // Remembered, so the same interaction source survives recompositions.
    val interaction = remember { MutableInteractionSource() }
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier.padding(bottom = 6.dp),
    ) {
        Text(
            text = caption,
            color = palette.eclipseGlowColor.copy(alpha = 0.72f),
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
            letterSpacing = 1.4.sp,
        )
        Spacer(modifier = Modifier.height(12.dp))
        Box(
            modifier =
                Modifier
                    .size(164.dp)
                    .graphicsLayer {
                        // While active, the rune scales between 0.96 and 1.04 and tilts up to
                        // ±3.5°. While inactive, it only dims to 0.48, with no motion.
                        if (isActive) {
                            scaleX = 0.96f + pulse * 0.08f
                            scaleY = 0.96f + pulse * 0.08f
                            rotationZ = sin(pulse * PI.toFloat() * 2f) * 3.5f
                        } else {
                            alpha = 0.48f
                        }
                    }
                    .semantics {
                        contentDescription = caption
                    }
                    .clickable(
                        interactionSource = interaction,
                        indication = null,
                        enabled = isActive,
                        onClick = onClick,
                    ),
            contentAlignment = Alignment.Center,
        ) {
            SecretHallRuneGlyphIcon(
                palette = palette,
                modifier = Modifier.fillMaxSize(),
                size = 0.52f,
                stroke = 0.15f,
                radius = 0.26f,
                offset = 0.08f,
            )
        }
    }
}

@Composable
internal fun SecretHallRuneGlyphIcon(
    palette: SecretHallPalette,
    modifier: Modifier,
    size: Float,
    stroke: Float,
    radius: Float,
    offset: Float,
    filled: Boolean = false,
) {
    val density = LocalDensity.current
    BoxWithConstraints(modifier = modifier) {
        // Reads the max constraints in pixels; callers wrap it in fixed-size boxes (72 dp and 164
        // dp), so both are bounded.
        val boxWidth = with(density) { maxWidth.toPx() }
        val boxHeight = with(density) { maxHeight.toPx() }
        // Worked example for the exit rune at density 2: 164 dp is 328 px, so iconSize is 170.56
        // px. The stroke is max(1.2, 25.6) = 25.6 px, and vertical is 13.6 px.
        val iconSize = minOf(boxWidth, boxHeight) * size
        val iconCenter = Offset(boxWidth / 2f, boxHeight / 2f)
        val strokeWidth = max(1.2f, iconSize * stroke)
        val vertical = iconSize * offset

        Canvas(modifier = Modifier.fillMaxSize()) {
            val half = iconSize / 2f
            // x is relative to the half icon width, y is an absolute pixel offset from the center.
            fun point(x: Float, y: Float) = Offset(iconCenter.x + half * x, iconCenter.y + y)

            // The peak sits iconSize × (radius + offset) above the centre: about 58 px for the
            // exit rune.
            drawLine(
                palette.nameColor.copy(alpha = if (filled) 0.94f else 0.9f),
                point(-0.74f, -vertical),
                point(0f, -iconSize * (radius + offset)),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round,
            )
            drawLine(
                palette.nameColor.copy(alpha = if (filled) 0.86f else 0.82f),
                point(0f, -iconSize * (radius + offset)),
                point(0.74f, -vertical),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round,
            )
            // The middle bar crosses the centre, spanning ±0.52 half-widths.
            drawLine(
                palette.nameColor.copy(alpha = if (filled) 0.9f else 0.86f),
                point(-0.52f, 0f),
                point(0.52f, 0f),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round,
            )
            // A slanted lower stroke whose right end drops 1.55 times as far as its left.
            drawLine(
                palette.nameColor.copy(alpha = if (filled) 0.92f else 0.88f),
                point(-0.36f, vertical),
                point(0.42f, vertical * 1.55f),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round,
            )
            // The stem runs from iconSize × radius to iconSize × (0.52 − radius). With radius 0.26
            // both ends coincide, so the round cap draws a dot; with 0.22 it is a short stroke.
            drawLine(
                palette.nameColor.copy(alpha = if (filled) 0.82f else 0.78f),
                point(-0.18f, iconSize * radius),
                point(-0.18f, iconSize * (0.52f - radius)),
                strokeWidth = strokeWidth,
                cap = StrokeCap.Round,
            )
        }

        // The glow is drawn in a second Canvas after the strokes, so it tints over them.
        if (filled) {
            Canvas(modifier = Modifier.fillMaxSize()) {
                drawCircle(
                    brush =
                        Brush.radialGradient(
                            colors =
                                listOf(
                                    palette.eclipseGlowColor.copy(alpha = 0.24f),
                                    Color.Transparent,
                                ),
                            center = iconCenter,
                            radius = iconSize * 0.64f,
                        ),
                    radius = iconSize * 0.64f,
                    center = iconCenter,
                )
            }
        }
    }
}
