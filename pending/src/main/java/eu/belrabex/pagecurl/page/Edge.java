/*
 * Describes a page edge as two packed Offset points, top and bottom, plus the midpoint x between
 * them, computed once at construction. Equality and hashing use only the two points, which stays
 * consistent because centerX is derived from them.
 */
package eu.belrabex.pagecurl.page;

import androidx.compose.animation.core.TwoWayConverterImpl;
import androidx.compose.ui.geometry.Offset;

public final class Edge {
    public static final TwoWayConverterImpl VectorConverter;
    public static final Edge VisibilityThreshold;
    public final long bottom;
    public final float centerX;
    public final long top;

    static {
        CurlDrawKt$drawNothing$1 convertToVector = CurlDrawKt$drawNothing$1.INSTANCE$3;
        CurlDrawKt$drawNothing$1 convertFromVector = CurlDrawKt$drawNothing$1.INSTANCE$4;
        VectorConverter = new TwoWayConverterImpl(convertToVector, convertFromVector);
        // Packed Offset(1f, 1f)
        long topThreshold = (((long) Float.floatToRawIntBits(1.0f)) << 32) | (Float.floatToRawIntBits(1.0f) & 4294967295L);
        long bottomThreshold = (((long) Float.floatToRawIntBits(1.0f)) << 32) | (Float.floatToRawIntBits(1.0f) & 4294967295L);
        VisibilityThreshold = new Edge(topThreshold, bottomThreshold);
    }

    public Edge(long top, long bottom) {
        this.top = top;
        this.bottom = bottom;
        // Averages the two x coordinates, so top x 10 and bottom x 30 give centerX 20; the y
        // values play no part.
        this.centerX = (Offset.getX_impl(bottom) + Offset.getX_impl(top)) * 0.5f;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Edge)) {
            return false;
        }
        Edge edge = (Edge) obj;
        return Offset.equals_impl0(this.top, edge.top) && Offset.equals_impl0(this.bottom, edge.bottom);
    }

    public final int hashCode() {
        // Gives 31 times the top hash plus the bottom hash, so swapping top and bottom usually
        // changes the hash, just as equals treats their order as significant.
        return Long.hashCode(this.bottom) + (Long.hashCode(this.top) * 31);
    }

    public final String toString() {
        return "Edge(top=" + Offset.toString_impl(this.top) + ", bottom=" + Offset.toString_impl(this.bottom) + ")";
    }
}
