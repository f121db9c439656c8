package io.syvanor.compose.grid;

import androidx.work.OperationKt$$ExternalSyntheticLambda0;

public final class SimpleGridCells$Fixed {
    @Override
    public final boolean equals(Object obj) {
        // Every instance equals every other, so hashCode must return one constant, and it does.
        return obj instanceof SimpleGridCells$Fixed;
    }

    @Override
    public final int hashCode() {
        return Boolean.hashCode(true) + OperationKt$$ExternalSyntheticLambda0.m(7, 31, 31);
    }
}
