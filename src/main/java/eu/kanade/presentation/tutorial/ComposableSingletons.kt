package eu.kanade.presentation.tutorial

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance

// Immutable lambdas are wrapped once (cached) instead of being re-allocated per call.
object ComposableSingletons {
    /**
     * Both bodies are empty; each int is the Compose group key, so the two keys must stay
     * distinct.
     */
    val lambda1: ComposableLambda = composableLambdaInstance(2107750571, false) { _: Composer, _: Int -> }
    val lambda2: ComposableLambda = composableLambdaInstance(-827127650, false) { _: Composer, _: Int -> }
}
