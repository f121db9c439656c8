package tachiyomi.domain.library.model

/**
 * The card look of the Aurora library grids: plain, or outlined with a glow.
 */
enum class AuroraLibraryCardStyle {
    Standard,
    GlowContour,
}
