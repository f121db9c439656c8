/*
 * Wraps a call to NicknameBadgeDecorator in a two-argument function object, holding the text,
 * modifier and content lambda until Compose invokes it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.ui.home.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import eu.kanade.presentation.util.runComposable

internal class NicknameBadgeDecoratorLambda(
    private val text: String,
    private val modifier: Modifier,
    private val impl: ComposableLambdaImpl,
    private val changedFlags: Int,
    val classId: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        // The changed argument is ignored; the stored flags with bit 0 set are passed instead, and
        // impl is cast to a plain composable lambda.
        runComposable(composer, changedFlags or 1) { NicknameBadgeDecorator(text, modifier, impl as @Composable () -> Unit) }
    }
}
