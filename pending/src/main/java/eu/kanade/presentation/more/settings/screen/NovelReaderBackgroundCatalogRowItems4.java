/*
 * Renders one lazy-row item of the background catalog, choosing between a clickable preset card
 * and a custom-background card with select, rename, replace and delete actions. The composer's
 * dirty flags for scope and index decide whether the body runs or the previous output is kept.
 * Which card is selected comes from the selected source together with the matching preset or
 * custom id. Each click callback is cached in the composition slots and rebuilt only when its
 * handler or its card changes. All inputs come from the constructor fields, and the class keeps
 * nothing else between calls.
 */
package eu.kanade.presentation.more.settings.screen;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.internal.Expect_jvmKt;
import androidx.compose.ui.Modifier;

import eu.kanade.presentation.reader.novel.NovelReaderBackgroundCard;
import eu.kanade.presentation.reader.novel.NovelReaderBackgroundPreset;
import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundActionsKt;
import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundItem;
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * Item content of the background catalog row: a preset card or a custom background card.
 */
public final class NovelReaderBackgroundCatalogRowItems4 implements Function4 {
    /**
     * The list the lazy row is indexed by; each index handed to invoke must be a valid position in
     * it.
     */
    public final List items;
    /**
     * Together with the two ids, this decides which card is highlighted: the source picks whether
     * the preset id or the custom id is compared.
     */
    public final NovelReaderBackgroundSource selectedSource;
    public final String selectedPresetId;
    public final String selectedCustomId;
    /**
     * The handlers are captured, together with the card or custom item, into remembered callbacks
     * rather than called here directly.
     */
    public final Function1 onSelectPreset;
    public final Function2 onSelectCustom;
    public final Function2 onRenameCustom;
    public final Function1 onReplaceCustom;
    public final Function1 onDeleteCustom;

    public NovelReaderBackgroundCatalogRowItems4(List items, NovelReaderBackgroundSource selectedSource,
            String selectedPresetId, String selectedCustomId, Function1 onSelectPreset, Function2 onSelectCustom,
            Function2 onRenameCustom, Function1 onReplaceCustom, Function1 onDeleteCustom) {
        this.items = items;
        this.selectedSource = selectedSource;
        this.selectedPresetId = selectedPresetId;
        this.selectedCustomId = selectedCustomId;
        this.onSelectPreset = onSelectPreset;
        this.onSelectCustom = onSelectCustom;
        this.onRenameCustom = onRenameCustom;
        this.onReplaceCustom = onReplaceCustom;
        this.onDeleteCustom = onDeleteCustom;
    }

    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope scope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty;
        // When the low two bits of changed are zero, the caller gave no verdict on scope, so the
        // composer compares it and records 4 (changed) or 2 (same); the index is handled the same
        // way with 32 or 16.
        if ((changed & 6) == 0) {
            dirty = (((GapComposer) composer).changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((GapComposer) composer).changed(index) ? 32 : 16;
        }
        // Skipping is possible only when the masked bits equal 146, meaning scope and index are
        // both unchanged and bit 128 comes from the caller; with changed 0 and nothing different,
        // dirty is 18, and 18 & 0x93 is 18, so the body still runs.
        boolean parametersChanged = (dirty & 0x93) != 146;
        int flags = dirty & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(flags, parametersChanged)) {
            NovelReaderBackgroundCard card = (NovelReaderBackgroundCard) items.get(index);
            gapComposer.startReplaceGroup(-1410568338);
            boolean isPreset = card.preset != null;
            String id = card.id;
            NovelReaderBackgroundSource source = selectedSource;
            // Example: with source PRESET and selectedPresetId equal to a custom card's id, that
            // custom card stays unselected, because the custom branch also requires CUSTOM;
            // areEqual treats two nulls as equal.
            boolean isSelected = isPreset
                    ? source == NovelReaderBackgroundSource.PRESET && Intrinsics.areEqual(selectedPresetId, id)
                    : source == NovelReaderBackgroundSource.CUSTOM && Intrinsics.areEqual(selectedCustomId, id);
            NovelReaderBackgroundPreset preset = card.preset;
            Object empty = Composer.Companion.Empty;
            if (preset != null) {
                gapComposer.startReplaceGroup(-1410253813);
                RoundedCornerShape shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(12.0F);
                long color;
                // Each branch reads its theme color inside its own replace group, so changing the
                // selection replaces only that group's slots.
                if (isSelected) {
                    gapComposer.startReplaceGroup(-1410202725);
                    color = ((ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme)).primaryContainer;
                    gapComposer.end(false);
                } else {
                    gapComposer.startReplaceGroup(-1410099619);
                    color = ((ColorScheme) gapComposer.consume(ColorSchemeKt.LocalColorScheme)).surfaceVariant;
                    gapComposer.end(false);
                }
                Function1 onSelect = onSelectPreset;
                // The callback is rebuilt when the handler or the card instance differs, or on
                // first composition while the slot still holds Empty; otherwise the same instance
                // is reused, so clickable receives a stable lambda.
                boolean invalid = gapComposer.changed(onSelect) | gapComposer.changedInstance(card);
                Object remembered = gapComposer.rememberedValue();
                if (invalid || remembered == empty) {
                    remembered = new NovelReaderBackgroundCatalogRowSelectPreset(onSelect, card);
                    gapComposer.updateRememberedValue(remembered);
                }
                Function0 onClick = (Function0) remembered;
                // clickable keeps its defaults apart from onClick; the card preview is wrapped as
                // a remembered composable lambda and drawn as the Surface content on a 12 dp
                // rounded shape.
                SurfaceKt.Surface_T9BRK9s(ClickableKt.clickable_oSLSa3U$default(Modifier.Companion.$$INSTANCE, false,
                        null, null, onClick, 15), shape, color, 0L, 0.0F, 0.0F, null,
                        Expect_jvmKt.rememberComposableLambda(-1290468113,
                        new NovelReaderBackgroundCatalogRowPreview(card), gapComposer),
                        gapComposer, 12582912, 120);
                gapComposer.end(false);
            } else {
                gapComposer.startReplaceGroup(-1408196591);
                NovelReaderCustomBackgroundItem customItem = card.customItem;
                // A non-preset card without a custom item renders nothing, but its group is still
                // opened and closed so the slot table stays balanced.
                if (customItem == null) {
                    gapComposer.end(false);
                } else {
                    // The four rememberedValue reads consume consecutive slots, so their order
                    // must stay the same in every composition; reordering them or skipping one
                    // would hand a callback of one kind to another.
                    Function2 selectCustom = onSelectCustom;
                    boolean selectInvalid = gapComposer.changed(selectCustom) | gapComposer.changedInstance(customItem);
                    Object rememberedSelect = gapComposer.rememberedValue();
                    if (selectInvalid || rememberedSelect == empty) {
                        rememberedSelect = new NovelReaderBackgroundCatalogRowSelectCustom(selectCustom, customItem);
                        gapComposer.updateRememberedValue(rememberedSelect);
                    }
                    Function0 onSelect = (Function0) rememberedSelect;
                    Function2 renameCustom = onRenameCustom;
                    boolean renameInvalid = gapComposer.changed(renameCustom) | gapComposer.changedInstance(customItem);
                    Object rememberedRename = gapComposer.rememberedValue();
                    if (renameInvalid || rememberedRename == empty) {
                        rememberedRename = new NovelReaderBackgroundCatalogRowRenameCustom(renameCustom, customItem);
                        gapComposer.updateRememberedValue(rememberedRename);
                    }
                    Function0 onRename = (Function0) rememberedRename;
                    Function1 replaceCustom = onReplaceCustom;
                    boolean replaceInvalid = gapComposer.changed(replaceCustom) | gapComposer.changedInstance(customItem);
                    Object rememberedReplace = gapComposer.rememberedValue();
                    if (replaceInvalid || rememberedReplace == empty) {
                        rememberedReplace = new NovelReaderBackgroundCatalogRowReplaceCustom(replaceCustom, customItem);
                        gapComposer.updateRememberedValue(rememberedReplace);
                    }
                    Function0 onReplace = (Function0) rememberedReplace;
                    Function1 deleteCustom = onDeleteCustom;
                    boolean deleteInvalid = gapComposer.changed(deleteCustom) | gapComposer.changedInstance(customItem);
                    Object rememberedDelete = gapComposer.rememberedValue();
                    if (deleteInvalid || rememberedDelete == empty) {
                        rememberedDelete = new NovelReaderBackgroundCatalogRowDeleteCustom(deleteCustom, customItem);
                        gapComposer.updateRememberedValue(rememberedDelete);
                    }
                    // The delete callback is cast inline, and the modifier is passed as null.
                    NovelReaderCustomBackgroundActionsKt.NovelReaderCustomBackgroundCard(customItem, isSelected, onSelect,
                            onRename, onReplace, (Function0) rememberedDelete, null, gapComposer, 0);
                    gapComposer.end(false);
                }
            }
            // Closes the outer group opened before the preset check; every branch above closes its
            // own inner group first.
            gapComposer.end(false);
        } else {
            // Nothing relevant changed, so the composer keeps the content this item emitted last
            // time.
            gapComposer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
