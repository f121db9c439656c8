/*
 * Immutable pair of a source id and a count with value-based equality, so two instances holding
 * the same numbers compare equal and hash alike.
 */
package data;

import androidx.compose.ui.input.key.Key$$ExternalSyntheticOutline0;
import androidx.work.OperationKt$$ExternalSyntheticLambda0;

public final class GetSourceIdWithFavoriteCount {
    public final long count;
    public final long source;

    /**
     * Arguments come as source then count, the reverse of the field declaration order.
     */
    public GetSourceIdWithFavoriteCount(long source, long count) {
        this.source = source;
        this.count = count;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetSourceIdWithFavoriteCount)) {
            return false;
        }
        GetSourceIdWithFavoriteCount getSourceIdWithFavoriteCount = (GetSourceIdWithFavoriteCount) obj;
        if (this.source != getSourceIdWithFavoriteCount.source) {
            return false;
        }
        return this.count == getSourceIdWithFavoriteCount.count;
    }

    @Override
    public final int hashCode() {
        // Computes 31 times the source hash plus the count hash; for source 1 and count 2 that is
        // 31 + 2 = 33.
        return Long.hashCode(this.count) + (Long.hashCode(this.source) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = Key$$ExternalSyntheticOutline0.m_2(this.source, "GetSourceIdWithFavoriteCount(source=",
                ", count=");
        return OperationKt$$ExternalSyntheticLambda0.m(this.count, ")", sb);
    }
}
