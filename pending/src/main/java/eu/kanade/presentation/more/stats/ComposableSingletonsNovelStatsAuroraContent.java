/*
 * Holds one ComposableLambdaImpl, made once in the static block from a
 * StorageItemComposableLambdas built with argument 16, and shared by every reader of itemContent.
 */
package eu.kanade.presentation.more.stats;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import eu.kanade.presentation.more.storage.StorageItemComposableLambdas;

public final class ComposableSingletonsNovelStatsAuroraContent {
    public static final ComposableLambdaImpl itemContent;

    static {
        StorageItemComposableLambdas lambda = new StorageItemComposableLambdas(16);
        itemContent = new ComposableLambdaImpl(lambda, false, -1502552343);
    }
}
