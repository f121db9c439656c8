/*
 * Holds one particle's position fractions, size, phase and cycle count as a value, with custom
 * hashing and string output.
 */
package eu.kanade.tachiyomi.ui.home.components

internal data class AuroraParticle(
    val xFraction: Float,
    val yFraction: Float,
    val size: Float,
    val phase: Float,
    val cycles: Int,
) {
    // cycles comes right after xFraction in hashing and string output
    override fun hashCode(): Int {
        // All five constructor fields, which the generated equals compares, are folded in with a
        // multiplier of 31, so equal particles always hash alike.
        var result = xFraction.hashCode()
        result = result * 31 + cycles.hashCode()
        result = result * 31 + yFraction.hashCode()
        result = result * 31 + size.hashCode()
        return result * 31 + phase.hashCode()
    }

    override fun toString(): String =
        "AuroraParticle(xFraction=$xFraction, cycles=$cycles, yFraction=$yFraction, size=$size, phase=$phase)"
}
