/*
 * Holds three shared composable lambdas, each built once as a ComposableLambdaImpl with a fixed
 * key: one draws a navigate-up icon and two draw text from string resources. The suppression lets
 * this code reach the internal lambda class.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.presentation.libraryUpdateError

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.res.stringResource
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.NavigateUpIcon

object `ComposableSingletons$LibraryUpdateErrorScreenKt` {

    @JvmField
    val `lambda$145598216` = ComposableLambdaImpl(
        key = 145598216,
        tracked = false,
        block = @Composable {
            // currentOrThrow throws when no Voyager navigator is provided above this point in the
            // composition.
            NavigateUpIcon(LocalNavigator.currentOrThrow)
        },
    )

    @JvmField
    val `_lambda$_96099097` = ComposableLambdaImpl(
        key = -96099097,
        tracked = false,
        block = @Composable {
            Text(text = stringResource(-149_677_231))
        },
    )

    @JvmField
    val `_lambda$_337796410` = ComposableLambdaImpl(
        key = -337796410,
        tracked = false,
        block = @Composable {
            Text(text = stringResource(-692_711_585))
        },
    )
}
