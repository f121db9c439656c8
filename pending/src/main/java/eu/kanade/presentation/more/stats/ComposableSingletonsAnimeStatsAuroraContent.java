/*
 * Holds one ComposableLambdaImpl, built once in the static initializer from a
 * StorageItemComposableLambdas made with argument 14 and shared by every use of itemContent.
 */
package eu.kanade.presentation.more.stats;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import eu.kanade.presentation.more.storage.StorageItemComposableLambdas;

public final class ComposableSingletonsAnimeStatsAuroraContent {
    public static final ComposableLambdaImpl itemContent;

    static {
        StorageItemComposableLambdas lambda = new StorageItemComposableLambdas(14);
        itemContent = new ComposableLambdaImpl(lambda, false, 2102996657);
    }
}
