/*
 * Draws the home navigation bar as the content of an animated visibility block, taking the scope,
 * the composer and the changed flags as its three arguments. flag selects between two stylings: in
 * navigation mode the icon color is colors.textPrimary, the insets are a fixed WindowInsets and
 * the content padding is built from 8.0f. Otherwise the icon color comes from the current color
 * scheme, the insets are the system bars limited to certain sides, and the padding is zero. The
 * bar items come from a remembered HomeScreenLambda10 that reads the shared NavStyle state.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.LimitInsets
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.UnionInsets
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.internal.Icons
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Modifier
import eu.kanade.domain.ui.model.NavStyle
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.presentation.core.components.material.NavigationBarKt

class HomeScreenLambda11(@JvmField val flag: Boolean, @JvmField val colors: AuroraColors, @JvmField val color: Long, @JvmField val modifier: Modifier, @JvmField val shape: RoundedCornerShape, @JvmField val state: MutableState<NavStyle>) : ((Any?, Any?, Any?) -> Any?) {
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val animatedVisibilityScope = p1 as AnimatedVisibilityScope
        val composer = p2 as GapComposer
        val it = p3 as Int
        val screen = HomeScreen
        val changed = it
        // When the composer reports that nothing needs executing, skipToGroupEnd keeps the
        // previous output and none of the bar is rebuilt.
        if (composer.shouldExecute(changed and 1, changed and 0x11 != 16)) {
            val isNavigationMode = flag
            val backgroundColor = color
            val iconColor: Long
            // Each branch opens and closes its own replace group with a distinct key, so the
            // composer keeps the slots of the two stylings apart when flag changes.
            if (isNavigationMode) {
                composer.startReplaceGroup(-1769456902)
                composer.end(false)
                iconColor = colors.textPrimary
            } else {
                composer.startReplaceGroup(-1769328872)
                // contentColorFor picks a content color from the color scheme read out of
                // LocalColorScheme to match the bar's background color.
                iconColor = ColorSchemeKt.contentColorFor_4WTKRHQ(
                    composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme,
                    backgroundColor,
                )
                composer.end(false)
            }
            val navigationInsets: WindowInsets
            if (isNavigationMode) {
                composer.startReplaceGroup(-1768927298)
                composer.end(false)
                navigationInsets = OffsetKt.`WindowInsets$default`(0, 14)
            } else {
                composer.startReplaceGroup(-1768711662)
                val systemBarsForVisualComponents: UnionInsets = Icons.Filled.getSystemBarsForVisualComponents(composer)
                val sides = OffsetKt.Horizontal or 0x20
                // LimitInsets keeps only the sides given in sides from the system bar insets.
                val limitedInsets = LimitInsets(systemBarsForVisualComponents, sides)
                composer.end(false)
                navigationInsets = limitedInsets
            }
            val navigationContentPadding: PaddingValuesImpl = if (isNavigationMode) {
                OffsetKt.`PaddingValues_YgX7TsA$default`(8.0f, 0.0f, 2)
            } else {
                PaddingValuesImpl(0.0f, 0.0f, 0.0f, 0.0f)
            }
            // rememberComposableLambda keeps one lambda instance under this key across
            // recompositions; the items use classId 1 of HomeScreenLambda10 with the NavStyle
            // state and the mode.
            val navigationItems = Expect_jvmKt.rememberComposableLambda(
                -2032300270,
                HomeScreenLambda10(state, isNavigationMode, 1),
                composer,
            )
            NavigationBarKt.NavigationBar_rAMkQ_E(
                modifier,
                backgroundColor,
                iconColor,
                navigationInsets,
                shape,
                navigationContentPadding,
                navigationItems,
                composer,
                100666368,
            )
        } else {
            // Skipping leaves the previously composed bar in place.
            composer.skipToGroupEnd()
        }
        return Unit
    }
}
