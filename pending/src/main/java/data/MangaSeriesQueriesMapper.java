/*
 * Builds a result from one AndroidCursor row by reading ten columns in index order, a long, two
 * strings, four longs, a boolean and two longs, and passing them as the ten arguments of the
 * wrapped Function10. Columns 1 to 9 follow the same type sequence as the nine values
 * MangaSeriesQueriesBinder binds. Variant 0 and any other variant perform the same reads.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function10;

public final class MangaSeriesQueriesMapper implements Function1 {
    public final int variant;
    public final Function10 function;

    public MangaSeriesQueriesMapper(Function10 function10, int i) {
        this.variant = i;
        this.function = function10;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.variant;
        Function10 function10 = this.function;
        switch (i) {
            case 0:
                AndroidCursor cursor = (AndroidCursor) obj;
                // getClass() makes a null cursor fail with NullPointerException before any column
                // is read.
                cursor.getClass();
                Long l = cursor.getLong(0);
                // Columns 1, 4 and 6 go through ChaptersHelpers.readString or readLong and column
                // 8 through HistoryHelpers.readLong, each also given the value read from the
                // column just before it.
                String s = ChaptersHelpers.readString(l, cursor, 1);
                String string = cursor.getString(2);
                Long l1 = cursor.getLong(3);
                Long l2 = ChaptersHelpers.readLong(l1, cursor, 4);
                Long l3 = cursor.getLong(5);
                Long l4 = ChaptersHelpers.readLong(l3, cursor, 6);
                Boolean b = cursor.getBoolean(7);
                Long l5 = HistoryHelpers.readLong(b, cursor, 8);
                Long l6 = cursor.getLong(9);
                return function10.invoke(l, s, string, l1, l2, l3, l4, b, l5, l6);
            default:
                AndroidCursor cursor2 = (AndroidCursor) obj;
                cursor2.getClass();
                Long l7 = cursor2.getLong(0);
                String s2 = ChaptersHelpers.readString(l7, cursor2, 1);
                String string2 = cursor2.getString(2);
                Long l8 = cursor2.getLong(3);
                Long l9 = ChaptersHelpers.readLong(l8, cursor2, 4);
                Long l10 = cursor2.getLong(5);
                Long l11 = ChaptersHelpers.readLong(l10, cursor2, 6);
                Boolean b2 = cursor2.getBoolean(7);
                Long l12 = HistoryHelpers.readLong(b2, cursor2, 8);
                Long l13 = cursor2.getLong(9);
                return function10.invoke(l7, s2, string2, l8, l9, l10, l11, b2, l12, l13);
        }
    }
}
