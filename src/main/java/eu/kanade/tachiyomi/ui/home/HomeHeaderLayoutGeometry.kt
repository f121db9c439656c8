/*
 * Supplies default pixel sizes for the four header elements and clamps a point so that a box of a
 * given size stays inside a container.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.domain.ui.model.HomeHeaderLayoutElement

/**
 * Fixed sizes keyed by element; a lookup for an element not in this map returns null.
 */
internal fun defaultHomeHeaderElementPixelSizes(): Map<HomeHeaderLayoutElement, HomeHeaderPixelSize> = mapOf(
    HomeHeaderLayoutElement.Greeting to HomeHeaderPixelSize(width = 280f, height = 48f),
    HomeHeaderLayoutElement.Nickname to HomeHeaderPixelSize(width = 248f, height = 30f),
    HomeHeaderLayoutElement.Avatar to HomeHeaderPixelSize(width = 48f, height = 48f),
    HomeHeaderLayoutElement.Streak to HomeHeaderPixelSize(width = 68f, height = 22f),
)

internal fun clampHomeHeaderPixelPoint(
    point: HomeHeaderPixelPoint,
    size: HomeHeaderPixelSize,
    containerWidth: Float,
    containerHeight: Float,
): HomeHeaderPixelPoint {
    // Widths or heights below one pixel are raised to one, so a zero or negative container still
    // gives a valid range.
    val safeWidth = containerWidth.coerceAtLeast(1f)
    val safeHeight = containerHeight.coerceAtLeast(1f)
    // Example: a 300-wide container and a 280-wide element give maxX 20, while an element wider
    // than the container gives 0 and pins x to the left edge.
    val maxX = (safeWidth - size.width).coerceAtLeast(0f)
    val maxY = (safeHeight - size.height).coerceAtLeast(0f)
    return HomeHeaderPixelPoint(
        x = point.x.coerceIn(0f, maxX),
        y = point.y.coerceIn(0f, maxY),
    )
}
