/*
 * Holds six static composable lambdas with a RowScope receiver and no parameters. Two draw the
 * outlined Tune icon and four draw nothing.
 */
package eu.kanade.presentation.browse.novel.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

@Suppress("ktlint:standard:backing-property-naming")
internal class ComposableSingletonsGlobalNovelSearchToolbar {
    companion object {
        /**
         * A null contentDescription marks the icon as decorative, so accessibility services
         * announce no label for it.
         */
        @JvmField
        val lambda1511803519: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Tune,
                contentDescription = null,
            )
        }

        /**
         * Draws the same Tune icon as the field above, but as a separate lambda object.
         */
        @JvmField
        val lambda2052553188: @Composable RowScope.() -> Unit = {
            Icon(
                imageVector = Icons.Outlined.Tune,
                contentDescription = null,
            )
        }

        /**
         * This field and the three after it have empty bodies, so invoking them adds nothing to
         * the row.
         */
        @JvmField
        val lambda362574413: @Composable RowScope.() -> Unit = {}

        @JvmField
        val lambda1895286102: @Composable RowScope.() -> Unit = {}

        @JvmField
        val lambda665461804: @Composable RowScope.() -> Unit = {}

        @JvmField
        val lambda1592398711: @Composable RowScope.() -> Unit = {}
    }
}
