/*
 * Holds four seeker dimensions as raw Dp floats and gives them value equality and a matching hash.
 * thumbRadius(Composer) exposes the thumb radius to composition as remembered state that updates
 * when a new instance carries a different value.
 */
package dev.valdebex.seeker;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.unit.Dp;
import androidx.work.OperationKt$$ExternalSyntheticLambda0;

public final class DefaultSeekerDimensions {
    public final float gap;
    public final float progressHeight;
    public final float thumbRadius;
    public final float trackHeight;

    public DefaultSeekerDimensions(float trackHeight, float progressHeight, float gap, float thumbRadius) {
        this.trackHeight = trackHeight;
        this.progressHeight = progressHeight;
        this.gap = gap;
        this.thumbRadius = thumbRadius;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so null or any other type is unequal.
        if (obj == null || DefaultSeekerDimensions.class != obj.getClass()) {
            return false;
        }
        DefaultSeekerDimensions that = (DefaultSeekerDimensions) obj;
        return Dp.equals_impl0(this.progressHeight, that.progressHeight) && Dp.equals_impl0(this.trackHeight, that.trackHeight) && Dp.equals_impl0(this.gap, that.gap) && Dp.equals_impl0(this.thumbRadius, that.thumbRadius);
    }

    public final int hashCode() {
        // Starts from trackHeight's hash times 31; progressHeight and gap are then passed with the
        // running result and 31 to a helper, and thumbRadius's hash is added last.
        int result = Float.hashCode(this.trackHeight) * 31;
        result = OperationKt$$ExternalSyntheticLambda0.m(this.progressHeight, result, 31);
        result = OperationKt$$ExternalSyntheticLambda0.m(this.gap, result, 31);
        return Float.hashCode(this.thumbRadius) + result;
    }

    public final MutableState thumbRadius(Composer composer) {
        GapComposer gapComposer = (GapComposer) composer;
        // The start and the end(false) call must stay paired around the remember call, or composer
        // groups fall out of balance.
        gapComposer.startReplaceableGroup(285920272);
        // Wraps the float as a Dp and remembers it, so the returned state keeps one identity
        // across recompositions while its value tracks this instance.
        MutableState rememberUpdatedState = Updater.rememberUpdatedState(new Dp(this.thumbRadius), gapComposer);
        gapComposer.end(false);
        return rememberUpdatedState;
    }
}
