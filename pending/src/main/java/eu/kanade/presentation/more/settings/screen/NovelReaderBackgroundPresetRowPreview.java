/*
 * Composable preview content for a preset card that runs its body only when the composer decides
 * to, and otherwise keeps the previous output.
 */
package eu.kanade.presentation.more.settings.screen;

import androidx.compose.foundation.layout.OffsetKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Preview content of a preset card; throws once it is composed.
 */
final class NovelReaderBackgroundPresetRowPreview implements Function2 {
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Only a value of 2 in the low two bits of changed allows a skip; for example, changed 0
        // gives 0, which is not 2, so the body runs.
        boolean parametersChanged = (changed & 3) != 2;
        int flags = changed & 1;
        GapComposer gapComposer = (GapComposer) composer;
        if (gapComposer.shouldExecute(flags, parametersChanged)) {
            SizeKt.size_VpY3zN4(OffsetKt.padding_3ABfNKs(Modifier.Companion.$$INSTANCE, 6.0F), 148.0F, 150.0F);
            throw null;
        }
        gapComposer.skipToGroupEnd();
        return Unit.INSTANCE;
    }
}
