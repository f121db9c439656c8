package eu.kanade.presentation.browse.local

import kotlinx.serialization.Serializable

/** How long each name's phases last, in milliseconds; one name's cycle is their sum. */
@Serializable
data class SecretHallTimingConfig(
    val emergeMs: Long = 900L,
    val holdMs: Long = 1_600L,
    val burnMs: Long = 900L,
    val ashMs: Long = 700L,
    val betweenNamesMs: Long = 400L,
) {
    val totalCycleDurationMs: Long get() = emergeMs + holdMs + burnMs + ashMs + betweenNamesMs
}
