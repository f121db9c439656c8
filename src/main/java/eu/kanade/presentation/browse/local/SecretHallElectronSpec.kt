package eu.kanade.presentation.browse.local

/** One electron on the hall's orbit: its angle offset (radians), orbit radii (of the sphere's) and dot size (px). */
internal data class SecretHallElectronSpec(
    val phaseOffset: Float,
    val orbitRadiusX: Float,
    val orbitRadiusY: Float,
    val size: Float,
)
