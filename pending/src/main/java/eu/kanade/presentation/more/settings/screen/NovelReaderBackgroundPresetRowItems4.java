/*
 * Lazy-row item content for the preset row that turns the caller's change bits into dirty flags
 * for its scope and index. When the composer allows skipping, it jumps to the end of its group and
 * returns Unit.
 */
package eu.kanade.presentation.more.settings.screen;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/**
 * Item content of the preset row; throws once an item is composed.
 */
public final class NovelReaderBackgroundPresetRowItems4 implements Function4 {
    @Override
    public final Object invoke(Object scopeArg, Object indexArg, Object composerArg, Object changedArg) {
        LazyItemScope scope = (LazyItemScope) scopeArg;
        int index = ((Number) indexArg).intValue();
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        int dirty;
        if ((changed & 6) == 0) {
            dirty = (((GapComposer) composer).changed(scope) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 0x30) == 0) {
            dirty |= ((GapComposer) composer).changed(index) ? 32 : 16;
        }
        // As in the catalog row, skipping needs the masked dirty value to be 146, meaning
        // unchanged scope and index plus bit 128 from the caller.
        boolean parametersChanged = (dirty & 0x93) != 146;
        int flags = dirty & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(flags, parametersChanged)) {
            throw null;
        }
        gapComposer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
