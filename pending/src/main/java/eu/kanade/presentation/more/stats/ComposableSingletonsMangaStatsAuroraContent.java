/*
 * Holds one ComposableLambdaImpl, created once at class load from a StorageItemComposableLambdas
 * made with argument 15, and reused wherever itemContent is read.
 */
package eu.kanade.presentation.more.stats;

import androidx.compose.runtime.internal.ComposableLambdaImpl;

import eu.kanade.presentation.more.storage.StorageItemComposableLambdas;

public final class ComposableSingletonsMangaStatsAuroraContent {
    public static final ComposableLambdaImpl itemContent;

    static {
        StorageItemComposableLambdas lambda = new StorageItemComposableLambdas(15);
        itemContent = new ComposableLambdaImpl(lambda, false, -982525071);
    }
}
