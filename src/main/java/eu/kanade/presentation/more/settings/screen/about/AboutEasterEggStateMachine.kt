package eu.kanade.presentation.more.settings.screen.about

/** Where the About screen's hidden feature stands. */
enum class AboutEasterEggPhase {
    Idle,
    Primed,
    TapStreak,
    Unlocked,
}

/** The feedback a version tap asks for. */
enum class AboutEasterEggTapFeedback {
    None,
    Tick,
    Strong,
}

/**
 * The hidden feature's gesture: [requiredPrimarySignals] version taps prime it; a tap within
 * [primedWindowMs] starts the streak and one more within [tapStreakWindowMs] unlocks it. A window
 * that runs out (the screen's timers call the ticks) goes back to Idle.
 */
class AboutEasterEggStateMachine(
    private val requiredPrimarySignals: Int,
    private val primedWindowMs: Long,
    private val tapStreakWindowMs: Long,
) {
    var phase: AboutEasterEggPhase = AboutEasterEggPhase.Idle
        private set

    private var primarySignals = 0

    fun onVersionTap(): AboutEasterEggTapFeedback = when (phase) {
        AboutEasterEggPhase.Idle -> {
            primarySignals++
            if (primarySignals >= requiredPrimarySignals) {
                phase = AboutEasterEggPhase.Primed
                AboutEasterEggTapFeedback.Tick
            } else {
                AboutEasterEggTapFeedback.None
            }
        }
        AboutEasterEggPhase.Primed -> {
            phase = AboutEasterEggPhase.TapStreak
            AboutEasterEggTapFeedback.Strong
        }
        AboutEasterEggPhase.TapStreak -> {
            phase = AboutEasterEggPhase.Unlocked
            AboutEasterEggTapFeedback.Strong
        }
        AboutEasterEggPhase.Unlocked -> AboutEasterEggTapFeedback.None
    }

    fun tickPrimedTimeout() {
        if (phase == AboutEasterEggPhase.Primed) reset()
    }

    fun tickTapStreakTimeout() {
        if (phase == AboutEasterEggPhase.TapStreak) reset()
    }

    /** The overlay finished appearing; the feature stays open until the exit. */
    fun onRevealFinished() = Unit

    /** The exit was asked for; the overlay plays its way out, then [onExitFinished] closes it. */
    fun onExitRequested() = Unit

    fun onExitFinished() {
        if (phase == AboutEasterEggPhase.Unlocked) reset()
    }

    private fun reset() {
        phase = AboutEasterEggPhase.Idle
        primarySignals = 0
    }
}
