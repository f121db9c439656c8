package eu.kanade.presentation.components

import androidx.compose.ui.graphics.AndroidPath

// Per-shard data for the crumble animation
private class CrumbleShard(
    val path: AndroidPath,
    val src: FloatArray,
    val cx: Float,
    val cy: Float,
    val dFactor: Float,
    val angle: Float,
    val axX: Float,
    val axY: Float,
    val axZ: Float,
    val spin: Float,
    val vz: Float,
    val drift: Float,
)
