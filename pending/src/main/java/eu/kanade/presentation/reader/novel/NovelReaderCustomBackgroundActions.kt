package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.internal.ComposableLambdaImpl

// Shared composable lambda instance for the custom background actions, keyed by its compose hash.
object `ComposableSingletons$NovelReaderCustomBackgroundActionsKt` {
    /**
     * Created once and reused; index 16 is not used by any other entry here.
     */
    @JvmField val lambda1 = ComposableLambdaImpl(NovelReaderScreenExternalSyntheticLambda0(16), false, 1074250577)
}
