/*
 * Gathers the inputs of one grid measure pass: the child measurables, the per-cell cross-axis
 * constraints, the cell count, the fill flag and both arrangements. It also reads each child's
 * parent data once, up front. The resulting array is aligned by index with measurables, so later
 * code can read child i's data without calling getParentData again.
 */
package io.syvanor.compose.grid;

import androidx.compose.ui.layout.Measurable;
import androidx.sqlite.SQLite;

import java.util.List;

public final class GridMeasureHelper {
    public final List crossAxisCellConstraintsList;
    public final GridKt$rememberVerticalGridMeasurePolicy$1$1 crossAxisArrangement;
    public final int crossAxisCount;
    public final boolean fillCellSize;
    public final GridKt$rememberVerticalGridMeasurePolicy$1$1 mainAxisArrangement;
    public final List measurables;
    public final SQLite[] gridParentDataArrays;

    public GridMeasureHelper(List measurables, List crossAxisCellConstraintsList, boolean fillCellSize, int crossAxisCount, GridKt$rememberVerticalGridMeasurePolicy$1$1 mainAxisArrangement, float mainAxisSpacing, GridKt$rememberVerticalGridMeasurePolicy$1$1 crossAxisArrangement, float crossAxisSpacing) {
        LayoutOrientation[] orientations = LayoutOrientation.$VALUES;
        this.measurables = measurables;
        this.crossAxisCellConstraintsList = crossAxisCellConstraintsList;
        this.fillCellSize = fillCellSize;
        this.crossAxisCount = crossAxisCount;
        this.mainAxisArrangement = mainAxisArrangement;
        this.crossAxisArrangement = crossAxisArrangement;
        List items = this.measurables;
        int size = items.size();
        // The array is sized to the measurable count, so an empty child list gives an empty array
        // and index i refers to the same child in both.
        SQLite[] parentData = new SQLite[size];
        for (int i = 0; i < size; i++) {
            Object data = ((Measurable) items.get(i)).getParentData();
            // Each slot holds the child's parent data, or null when it carries none of this type.
            parentData[i] = data instanceof SQLite ? (SQLite) data : null;
        }
        this.gridParentDataArrays = parentData;
    }
}
