/*
 * Renders one text button for the saved search dialogs inside an AlertDialog slot. invoke receives
 * the composer and change flags, and the variant decides which fixed label lambda is paired with
 * the stored click callback. Variant 0 serves the delete dialog's confirm slot, 1 its dismiss
 * slot, and 2 the create dialog's dismiss slot.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse;

import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// Text button of the saved search dialogs; the variant selects the label
public final class BrowseNovelSourceScreenKt$$ExternalSyntheticLambda0 implements Function2 {
    /**
     * Read on every invoke; only 0 and 1 have their own branches, so 2 and any other value take
     * the default branch.
     */
    public final int variant;
    /**
     * Passed straight to TextButton as its click handler, so pressing the button runs the dialog's
     * delete or dismiss action.
     */
    public final Function0 onClick;

    /**
     * Arguments come as (callback, variant), the reverse of the field order; callers write new
     * ...(onDelete, 0).
     */
    public BrowseNovelSourceScreenKt$$ExternalSyntheticLambda0(Function0 onClick, int variant) {
        this.variant = variant;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The second argument must be a boxed Integer, or the cast and unboxing throw.
        int changed = (Integer) changedArg;
        switch (variant) {
            case 0:
                {
                    // Confirm button of the delete dialog
                    boolean shouldRun = (changed & 3) != 2;
                    // Bit 0 becomes the force flag; for example changed = 6 gives 6 & 3 = 2, so
                    // shouldRun is false and force is 0, while changed = 7 gives force 1.
                    int force = changed & 1;
                    GapComposer gapComposer = (GapComposer) composer;
                    // When shouldExecute returns false, skipToGroupEnd keeps the group's earlier
                    // output instead of emitting the button again.
                    if (gapComposer.shouldExecute(force, shouldRun)) {
                        // Only the click callback and the label lambda differ between branches;
                        // every other argument is identical in all three.
                        CardKt.TextButton(onClick, null, false, null, null, null,
                                ComposableSingletons$BrowseNovelSourceScreenKt._lambda$_1213736901, gapComposer,
                                805306368, 510);
                    } else {
                        gapComposer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            case 1:
                {
                    // Dismiss button of the delete dialog
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    GapComposer gapComposer = (GapComposer) composer;
                    if (gapComposer.shouldExecute(force, shouldRun)) {
                        CardKt.TextButton(onClick, null, false, null, null, null,
                                ComposableSingletons$BrowseNovelSourceScreenKt._lambda$_1123676611, gapComposer,
                                805306368, 510);
                    } else {
                        gapComposer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
            // Also catches any variant other than 0 and 1.
            default:
                {
                    // Dismiss button of the create dialog
                    boolean shouldRun = (changed & 3) != 2;
                    int force = changed & 1;
                    GapComposer gapComposer = (GapComposer) composer;
                    if (gapComposer.shouldExecute(force, shouldRun)) {
                        CardKt.TextButton(onClick, null, false, null, null, null,
                                ComposableSingletons$BrowseNovelSourceScreenKt._lambda$_151538160, gapComposer,
                                805306368, 510);
                    } else {
                        gapComposer.skipToGroupEnd();
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
