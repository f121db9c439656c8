/*
 * Holds one Compose lambda singleton, built once when the class initializes from the
 * Savers_androidKt lambda numbered 16, with key -213017290 taken from its field name.
 */
package eu.kanade.presentation.browse.anime;

import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.Savers_androidKt$$ExternalSyntheticLambda2;

public final class ComposableSingletons$AnimeFeedScreenKt {
    public static final ComposableLambdaImpl _lambda$_213017290;

    static {
        Savers_androidKt$$ExternalSyntheticLambda2 lambda = new Savers_androidKt$$ExternalSyntheticLambda2(16);
        _lambda$_213017290 = new ComposableLambdaImpl(lambda, false, -213017290);
    }
}
