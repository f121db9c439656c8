/*
 * Holds four Compose lambda singletons for the extension details screen. Each one is created once
 * in the static initializer and then shared by every reader of its field. Each field wraps a
 * synthetic lambda built from a small integer, and its key equals the number in the field name. A
 * leading underscore in the name marks a negative key, so _lambda$_1925201107 gets -1925201107.
 */
package eu.kanade.presentation.browse.anime;

import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.Savers_androidKt$$ExternalSyntheticLambda2;

public final class ComposableSingletons$AnimeExtensionDetailsScreenKt {
    public static final ComposableLambdaImpl lambda$1060687774;
    public static final ComposableLambdaImpl lambda$1639465813;
    public static final ComposableLambdaImpl lambda$435797294;
    public static final ComposableLambdaImpl _lambda$_1925201107;

    static {
        BadgeKt$$ExternalSyntheticLambda2 lambda = new BadgeKt$$ExternalSyntheticLambda2(9);
        lambda$1060687774 = new ComposableLambdaImpl(lambda, false, 1060687774);
        BadgeKt$$ExternalSyntheticLambda2 lambda1 = new BadgeKt$$ExternalSyntheticLambda2(10);
        lambda$1639465813 = new ComposableLambdaImpl(lambda1, false, 1639465813);
        BadgeKt$$ExternalSyntheticLambda2 lambda2 = new BadgeKt$$ExternalSyntheticLambda2(11);
        lambda$435797294 = new ComposableLambdaImpl(lambda2, false, 435797294);
        Savers_androidKt$$ExternalSyntheticLambda2 lambda3 = new Savers_androidKt$$ExternalSyntheticLambda2(9);
        _lambda$_1925201107 = new ComposableLambdaImpl(lambda3, false, -1925201107);
    }
}
