package eu.kanade.presentation.browse.local

/**
 * Fixed per-drop values; this class checks no ranges.
 */
private data class RimDropSpec(
    val baseAngle: Float,
    val orbitRadiusFactor: Float,
    val sizeFactor: Float,
    val angularSpeed: Float,
)
