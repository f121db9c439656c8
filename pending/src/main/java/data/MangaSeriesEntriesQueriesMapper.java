/*
 * Reads four long columns, indexes 0 to 3, from an AndroidCursor row and passes them in order to
 * the wrapped Function4; variant 0 and every other variant read the same way.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class MangaSeriesEntriesQueriesMapper implements Function1 {
    public final Function4 function;
    public final int variant;

    /**
     * Unlike the other mappers here, the variant comes first and the function second.
     */
    public MangaSeriesEntriesQueriesMapper(int i, Function4 function4) {
        this.variant = i;
        this.function = function4;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.variant;
        Function4 function4 = this.function;
        AndroidCursor cursor = (AndroidCursor) obj;
        switch (i) {
            case 0:
                cursor.getClass();
                Long l = cursor.getLong(0);
                // Columns 1 and 3 are read through ChaptersHelpers.readLong, which also receives
                // the value read from the preceding column.
                Long l1 = ChaptersHelpers.readLong(l, cursor, 1);
                Long l2 = cursor.getLong(2);
                return function4.invoke(l, l1, l2, ChaptersHelpers.readLong(l2, cursor, 3));
            default:
                cursor.getClass();
                Long l3 = cursor.getLong(0);
                Long l4 = ChaptersHelpers.readLong(l3, cursor, 1);
                Long l5 = cursor.getLong(2);
                return function4.invoke(l3, l4, l5, ChaptersHelpers.readLong(l5, cursor, 3));
        }
    }
}
