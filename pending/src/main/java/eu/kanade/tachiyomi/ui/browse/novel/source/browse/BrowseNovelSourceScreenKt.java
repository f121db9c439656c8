/*
 * Composables for creating and deleting saved searches, plus a filter pruning helper for the
 * Latest listing. Each dialog opens a restart group, works out dirty flags from whether its
 * callbacks changed, and either fills AlertDialog's slots with remembered lambdas or skips the
 * group. After endRestartGroup it stores a restart block built from its original arguments.
 * withoutSortFiltersForLatest walks a filter tree recursively and returns null for anything that
 * should disappear.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse;

import androidx.compose.material3.CardKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.RecomposeScopeImpl;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.Expect_jvmKt;

import eu.kanade.tachiyomi.novelsource.model.NovelFilter;
import eu.kanade.tachiyomi.ui.browse.BrowseTab$$ExternalSyntheticLambda4;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import tachiyomi.domain.source.model.SavedSearch;

public final class BrowseNovelSourceScreenKt {
    /**
     * The confirm slot gets onCreate together with nameState, the text slot gets nameState, and
     * the dismiss slot is the variant-2 text button calling onDismissRequest.
     */
    public static final void CreateSavedSearchDialog(Function0 onDismissRequest, Function1 onCreate,
            Composer composer, int changed) {
        GapComposer gapComposer = (GapComposer) composer;
        gapComposer.startRestartGroup(2021541065);
        // Adds 4 or 2 depending on whether onDismissRequest is a new instance, and 32 or 16 for
        // onCreate; with changed = 0 and both unchanged, dirty is 2 | 16 = 18, and 18 & 0x13 is
        // 18, so shouldRun is false.
        int dirty = changed | (gapComposer.changedInstance(onDismissRequest) ? 4 : 2)
                | (gapComposer.changedInstance(onCreate) ? 32 : 16);
        if (gapComposer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The name typed into the dialog survives recomposition
            Object remembered = gapComposer.rememberedValue();
            // Empty marks a slot with nothing stored yet, so the state starting at an empty name
            // is created and saved once; later compositions get the same object back.
            if (remembered == Composer$Companion.Empty) {
                remembered = Updater.mutableStateOf$default("");
                gapComposer.updateRememberedValue(remembered);
            }
            MutableState nameState = (MutableState) remembered;
            // The same nameState object goes to both the confirm lambda and the text lambda, so
            // both work on one value.
            ComposableLambdaImpl confirmButton = Expect_jvmKt.rememberComposableLambda(1797666577,
                    new BrowseNovelSourceScreen$$ExternalSyntheticLambda17(1, onCreate, nameState), gapComposer);
            ComposableLambdaImpl dismissButton = Expect_jvmKt.rememberComposableLambda(2142494739,
                    new BrowseNovelSourceScreenKt$$ExternalSyntheticLambda0(onDismissRequest, 2), gapComposer);
            ComposableLambdaImpl textContent = Expect_jvmKt.rememberComposableLambda(-1635230314,
                    new BrowseNovelSourceScreen$$ExternalSyntheticLambda3(nameState, 2), gapComposer);
            // dirty & 0xe keeps only onDismissRequest's bits (4 or 2), which sit in the position
            // of AlertDialog's first argument; the rest of that flag word is a fixed value.
            CardKt.AlertDialog_Oix01E0(onDismissRequest, confirmButton, null, dismissButton, null,
                    ComposableSingletons$BrowseNovelSourceScreenKt._lambda$_1807644395, textContent, null, 0L, 0L, 0L,
                    0L, null, gapComposer, dirty & 0xe | 0x1b0c30, 0, 16276);
        } else {
            gapComposer.skipToGroupEnd();
        }
        // The restart block is set only when a scope comes back, and it is built from the caller's
        // changed rather than dirty.
        RecomposeScopeImpl scope = gapComposer.endRestartGroup();
        if (scope != null) {
            scope.block = new BrowseNovelSourceScreen$$ExternalSyntheticLambda17(onDismissRequest, onCreate, changed);
        }
    }

    /**
     * savedSearch is never read while composing; it only goes into the restart block, since the
     * title and text slots are fixed lambdas.
     */
    public static final void DeleteSavedSearchDialog(SavedSearch savedSearch, Function0 onDismissRequest,
            Function0 onDelete, Composer composer, int changed) {
        GapComposer gapComposer = (GapComposer) composer;
        gapComposer.startRestartGroup(802639734);
        // savedSearch takes the first slot, so these bits sit one slot higher than in
        // CreateSavedSearchDialog: with both callbacks unchanged and changed = 0, dirty is 16 |
        // 128 = 144, and 144 & 0x91 is 144, so shouldRun is false.
        int dirty = changed | (gapComposer.changedInstance(onDismissRequest) ? 32 : 16)
                | (gapComposer.changedInstance(onDelete) ? 256 : 128);
        if (gapComposer.shouldExecute(dirty & 1, (dirty & 0x91) != 144)) {
            // dirty >> 3 & 0xe moves onDismissRequest's 32 or 16 down to 4 or 2, matching the
            // position of AlertDialog's first argument.
            CardKt.AlertDialog_Oix01E0(onDismissRequest,
                    Expect_jvmKt.rememberComposableLambda(1358828990,
                    new BrowseNovelSourceScreenKt$$ExternalSyntheticLambda0(onDelete, 0), gapComposer), null,
                    Expect_jvmKt.rememberComposableLambda(1448889280,
                    new BrowseNovelSourceScreenKt$$ExternalSyntheticLambda0(onDismissRequest, 1), gapComposer), null,
                    ComposableSingletons$BrowseNovelSourceScreenKt.lambda$1538949570,
                    ComposableSingletons$BrowseNovelSourceScreenKt._lambda$_563503933, null, 0L, 0L, 0L, 0L, null,
                    gapComposer, dirty >> 3 & 0xe | 0x1b0c30, 0, 16276);
        } else {
            gapComposer.skipToGroupEnd();
        }
        RecomposeScopeImpl scope = gapComposer.endRestartGroup();
        if (scope != null) {
            scope.block = new BrowseTab$$ExternalSyntheticLambda4(savedSearch, onDismissRequest, onDelete, changed, 6);
        }
    }

    // Drops sort filters, and groups left without children, for the Latest listing
    public static final NovelFilter withoutSortFiltersForLatest(NovelFilter filter) {
        // A Sort at any depth comes back as null so its parent drops it; every other filter that
        // is not a group is returned as the same object.
        if (filter instanceof NovelFilter.Sort) {
            return null;
        }
        if (filter instanceof NovelFilter.Group) {
            NovelFilter.Group group = (NovelFilter.Group) filter;
            // The group's state is treated as an Iterable, and entries that are not NovelFilter
            // are dropped silently.
            Iterable children = (Iterable) group.getState();
            ArrayList<NovelFilter> childFilters = new ArrayList<>();
            for (Object child : children) {
                if (child instanceof NovelFilter) {
                    childFilters.add((NovelFilter) child);
                }
            }
            ArrayList<NovelFilter> visibleChildren = new ArrayList<>();
            for (NovelFilter childFilter : childFilters) {
                // Recursion prunes bottom up: a group whose only child is a group holding just a
                // Sort ends up null as well.
                NovelFilter visibleChild = withoutSortFiltersForLatest(childFilter);
                if (visibleChild != null) {
                    visibleChildren.add(visibleChild);
                }
            }
            // A group left empty, even one that had children before pruning, becomes null rather
            // than an empty group.
            if (visibleChildren.isEmpty()) {
                return null;
            }
            // A new group object is built even when nothing was removed; the input group itself is
            // never modified.
            return new LatestVisibleGroupFilter(group.getName(), visibleChildren);
        }
        return filter;
    }
}
