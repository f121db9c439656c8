/*
 * Holds eight Compose lambda singletons for the extensions screen. All of them are built in one
 * static initializer when the class is first used, and then shared. The first two wrap BadgeKt
 * lambdas numbered 12 and 13, which continue after the 9 to 11 used by the extension details
 * singletons. The other six wrap Savers_androidKt lambdas numbered 10 to 15, in order.
 */
package eu.kanade.presentation.browse.anime;

import androidx.compose.material3.BadgeKt$$ExternalSyntheticLambda2;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.text.Savers_androidKt$$ExternalSyntheticLambda2;

public final class ComposableSingletons$AnimeExtensionsScreenKt {
    public static final ComposableLambdaImpl _lambda$_186648170;
    public static final ComposableLambdaImpl lambda$1788887759;
    public static final ComposableLambdaImpl lambda$1791659737;
    public static final ComposableLambdaImpl lambda$498791120;
    public static final ComposableLambdaImpl _lambda$_878739559;
    public static final ComposableLambdaImpl lambda$660219728;
    public static final ComposableLambdaImpl _lambda$_1988630634;
    public static final ComposableLambdaImpl lambda$1308447185;

    static {
        BadgeKt$$ExternalSyntheticLambda2 lambda = new BadgeKt$$ExternalSyntheticLambda2(12);
        // The key is the field's number with its sign, so the underscore before 186648170 in the
        // name becomes -186648170.
        _lambda$_186648170 = new ComposableLambdaImpl(lambda, false, -186648170);
        BadgeKt$$ExternalSyntheticLambda2 lambda1 = new BadgeKt$$ExternalSyntheticLambda2(13);
        lambda$1788887759 = new ComposableLambdaImpl(lambda1, false, 1788887759);
        // Switching from BadgeKt to Savers_androidKt does not reset the numbering. Each lambda
        // class keeps its own sequence, so no class-and-number pair repeats across these singleton
        // classes.
        Savers_androidKt$$ExternalSyntheticLambda2 lambda2 = new Savers_androidKt$$ExternalSyntheticLambda2(10);
        lambda$1791659737 = new ComposableLambdaImpl(lambda2, false, 1791659737);
        Savers_androidKt$$ExternalSyntheticLambda2 lambda3 = new Savers_androidKt$$ExternalSyntheticLambda2(11);
        lambda$498791120 = new ComposableLambdaImpl(lambda3, false, 498791120);
        Savers_androidKt$$ExternalSyntheticLambda2 lambda4 = new Savers_androidKt$$ExternalSyntheticLambda2(12);
        _lambda$_878739559 = new ComposableLambdaImpl(lambda4, false, -878739559);
        Savers_androidKt$$ExternalSyntheticLambda2 lambda5 = new Savers_androidKt$$ExternalSyntheticLambda2(13);
        lambda$660219728 = new ComposableLambdaImpl(lambda5, false, 660219728);
        Savers_androidKt$$ExternalSyntheticLambda2 lambda6 = new Savers_androidKt$$ExternalSyntheticLambda2(14);
        _lambda$_1988630634 = new ComposableLambdaImpl(lambda6, false, -1988630634);
        Savers_androidKt$$ExternalSyntheticLambda2 lambda7 = new Savers_androidKt$$ExternalSyntheticLambda2(15);
        lambda$1308447185 = new ComposableLambdaImpl(lambda7, false, 1308447185);
    }
}
