/*
 * Maps elapsed time onto a repeating cycle sized by the timing config, picking the current name
 * and its phase.
 */
package eu.kanade.presentation.browse.local

class SecretHallNameCycle(
    val timing: SecretHallTimingConfig,
) {
    fun nameIndexAt(count: Int, elapsedMs: Long): Int {
        if (count <= 0) return 0
        // A floor of 1 ms keeps division and remainder from failing on zero.
        val cycleDuration = timing.totalCycleDurationMs.coerceAtLeast(1L)
        // Negative time counts as zero; e.g. count 3, cycle 1000 ms, elapsed 2500 gives index 2.
        return ((elapsedMs.coerceAtLeast(0L) / cycleDuration) % count).toInt()
    }

    fun phaseAt(elapsedMs: Long): SecretHallNamePhase {
        val cycleDuration = timing.totalCycleDurationMs.coerceAtLeast(1L)
        val positionMs = elapsedMs.coerceAtLeast(0L) % cycleDuration
        val emergeEnd = timing.emergeMs
        val holdEnd = emergeEnd + timing.holdMs
        val burnEnd = holdEnd + timing.burnMs
        val ashEnd = burnEnd + timing.ashMs
        // Phases use cumulative end times; leftover cycle time becomes BetweenNames.
        return when {
            positionMs < emergeEnd -> SecretHallNamePhase.Emerge
            positionMs < holdEnd -> SecretHallNamePhase.Hold
            positionMs < burnEnd -> SecretHallNamePhase.Burn
            positionMs < ashEnd -> SecretHallNamePhase.Ash
            else -> SecretHallNamePhase.BetweenNames
        }
    }
}
