package eu.kanade.tachiyomi

import tachiyomi.core.common.util.system.ImageUtil

/**
 * Update hardware bitmap threshold for image processing.
 */
internal suspend fun updateHardwareBitmapThreshold(threshold: Int) {
    // Writes a shared value on ImageUtil, so every later reader sees the new threshold.
    ImageUtil.hardwareBitmapThreshold = threshold
}
