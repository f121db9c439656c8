/*
 * Holds three static composable lambdas with a RowScope receiver, no parameters and empty bodies,
 * so invoking any of them draws nothing. JvmField exposes each as a plain static field with no
 * getter.
 */
package eu.kanade.presentation.browse.novel.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:backing-property-naming")
internal class ComposableSingletonsBrowseNovelSourceToolbar {
    companion object {
        @JvmField
        val lambda102470398: @Composable RowScope.() -> Unit = {}

        @JvmField
        val lambda750823851: @Composable RowScope.() -> Unit = {}

        @JvmField
        val lambda1910744157: @Composable RowScope.() -> Unit = {}
    }
}
