/*
 * Builds a new Edge around a point from the vector pair that createVectors__aQHJeE returns for
 * from, to and point; the stored id picks one of two placements.
 */
package eu.belrabex.pagecurl.page;

import androidx.compose.ui.geometry.Offset;

import coil3.size.SizeKt;

import kotlin.Pair;

public final class NewEdgeCreator$Default extends SizeKt {
    public final int $r8$classId;

    public NewEdgeCreator$Default(int i) {
        this.$r8$classId = i;
    }

    @Override
    public final Edge createNew__aQHJeE(long from, long to, long point) {
        switch (this.$r8$classId) {
            case 0:
                Pair vectors = SizeKt.createVectors__aQHJeE(from, to, point);
                long halfEdge = ((Offset) vectors.second).packedValue;
                // Id 0 centres the edge on the point: point (100,100) with second vector (0,50)
                // gives top (100,50) and bottom (100,150).
                return new Edge(Offset.minus_MK_Hz9U(point, halfEdge), Offset.plus_MK_Hz9U(point, halfEdge));
            default:
                Pair vectors2 = SizeKt.createVectors__aQHJeE(from, to, point);
                long direction = ((Offset) vectors2.first).packedValue;
                long halfEdge2 = ((Offset) vectors2.second).packedValue;
                // Any other id also shifts both ends by half the first vector, so direction (20,0)
                // moves that edge to (110,50) and (110,150).
                return new Edge(Offset.plus_MK_Hz9U(Offset.minus_MK_Hz9U(point, halfEdge2), Offset.div_tuRUvjQ(direction, 2.0f)), Offset.plus_MK_Hz9U(Offset.plus_MK_Hz9U(point, halfEdge2), Offset.div_tuRUvjQ(direction, 2.0f)));
        }
    }
}
