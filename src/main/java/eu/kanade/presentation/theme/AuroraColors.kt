/*
 * Defines the colour set that the Aurora screens draw from, with three fixed instances of it. Dark
 * and Light are complete palettes. VoidRed copies Dark and swaps only background, surface, the two
 * accents, gradientPurple and glowEffect, so its text, divider, glass and status colours, and
 * isDark = true, all come from Dark. All three leave eInkProfile at OFF; AuroraTheme sets it on
 * each call through copy.
 */
package eu.kanade.presentation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color
import eu.kanade.domain.ui.model.EInkProfile

/** The Aurora palette that the app's screens read through [AuroraTheme.colors]. */
@Immutable
data class AuroraColors(
    val isDark: Boolean,
    val background: Color,
    val surface: Color,
    val accent: Color,
    val accentVariant: Color,
    val textPrimary: Color,
    val textSecondary: Color,
    val textOnAccent: Color,
    val divider: Color,
    val glass: Color,
    val progressCyan: Color,
    val gradientPurple: Color,
    val glowEffect: Color,
    val success: Color,
    val error: Color,
    val eInkProfile: EInkProfile = EInkProfile.OFF,
) {
    /**
     * Derived from eInkProfile rather than stored, so a copy with another profile switches it too;
     * the surface helpers use it to drop translucency and shadows.
     */
    val isEInk: Boolean
        get() = eInkProfile.isEnabled

    companion object {
        /**
         * Divider, glass and glowEffect have an alpha byte below FF, so they tint whatever lies
         * beneath them; the other colours are opaque.
         */
        val Dark = AuroraColors(
            isDark = true,
            background = Color(0xFF0A0E1A),
            surface = Color(0xFF151B2D),
            accent = Color(0xFF7C6CFF),
            accentVariant = Color(0xFF35D0C4),
            textPrimary = Color(0xFFF2F4FA),
            textSecondary = Color(0xFFA3AAC2),
            textOnAccent = Color.White,
            divider = Color(0x1FFFFFFF),
            glass = Color(0x14FFFFFF),
            progressCyan = Color(0xFF35D0C4),
            gradientPurple = Color(0xFF9B5CFF),
            glowEffect = Color(0x667C6CFF),
            success = Color(0xFF4CC38A),
            error = Color(0xFFFF5A6A),
        )

        /**
         * Light mirrors Dark with dark text on light surfaces; its divider and glass are
         * translucent black instead of white.
         */
        val Light = AuroraColors(
            isDark = false,
            background = Color(0xFFF6F7FC),
            surface = Color.White,
            accent = Color(0xFF5B4BE0),
            accentVariant = Color(0xFF1FA89E),
            textPrimary = Color(0xFF151A2B),
            textSecondary = Color(0xFF5C6378),
            textOnAccent = Color.White,
            divider = Color(0x1F000000),
            glass = Color(0x0F000000),
            progressCyan = Color(0xFF1FA89E),
            gradientPurple = Color(0xFF7D45E0),
            glowEffect = Color(0x445B4BE0),
            success = Color(0xFF2E9E68),
            error = Color(0xFFD9364A),
        )

        /** The exclusive red theme (AppTheme.VOID_RED). */
        val VoidRed = Dark.copy(
            background = Color(0xFF120608),
            surface = Color(0xFF22090D),
            accent = Color(0xFFE0263A),
            accentVariant = Color(0xFFFF6B4A),
            gradientPurple = Color(0xFF8C0F22),
            glowEffect = Color(0x66E0263A),
        )
    }
}
