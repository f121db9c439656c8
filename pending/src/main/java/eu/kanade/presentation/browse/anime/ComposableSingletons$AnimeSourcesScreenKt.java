/*
 * Holds three Compose lambda singletons, built once in the static initializer and then shared. Two
 * wrap BadgeKt lambdas numbered 14 and 15, and the third wraps a Savers_androidKt lambda numbered
 * 17. Each key repeats its field name's number, negative where the name has an underscore.
 */
package eu.kanade.presentation.browse.anime;

import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.Savers_androidKt$$ExternalSyntheticLambda2;

public final class ComposableSingletons$AnimeSourcesScreenKt {
    public static final ComposableLambdaImpl _lambda$_1852298374;
    public static final ComposableLambdaImpl _lambda$_689122211;
    public static final ComposableLambdaImpl lambda$1810299362;

    static {
        BadgeKt$$ExternalSyntheticLambda2 lambda = new BadgeKt$$ExternalSyntheticLambda2(14);
        _lambda$_1852298374 = new ComposableLambdaImpl(lambda, false, -1852298374);
        BadgeKt$$ExternalSyntheticLambda2 lambda1 = new BadgeKt$$ExternalSyntheticLambda2(15);
        _lambda$_689122211 = new ComposableLambdaImpl(lambda1, false, -689122211);
        // Number 17 follows the 16 used by the feed screen singleton, so each Savers_androidKt
        // number stays distinct.
        Savers_androidKt$$ExternalSyntheticLambda2 lambda2 = new Savers_androidKt$$ExternalSyntheticLambda2(17);
        lambda$1810299362 = new ComposableLambdaImpl(lambda2, false, 1810299362);
    }
}
