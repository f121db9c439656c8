/*
 * Turns one AndroidCursor row into a result by reading five string columns, indexes 0 to 4, and
 * handing them in that order to the wrapped Function5. The variant field picks a switch branch,
 * but variant 0, variant 1 and every other value run the same reads, so any variant gives the same
 * result for the same row.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

public final class ExtensionReposQueriesMapper implements Function1 {
    public final int variant;
    public final Function5 function;

    public ExtensionReposQueriesMapper(Function5 function5, int i) {
        this.variant = i;
        this.function = function5;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.variant;
        Function5 function5 = this.function;
        switch (i) {
            case 0:
                // The cast throws ClassCastException for anything but an AndroidCursor, and
                // getClass() throws NullPointerException on a null cursor before any column is
                // read.
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                String string = cursor.getString(0);
                // Columns 1 and 4 are read through HistoryHelpers.readString, which is also handed
                // the value just read from the column before it; all five values keep column order
                // when passed to the function.
                String string2 = HistoryHelpers.readString(string, cursor, 1);
                String string3 = cursor.getString(2);
                String string4 = cursor.getString(3);
                String string5 = HistoryHelpers.readString(string4, cursor, 4);
                return function5.invoke(string, string2, string3, string4, string5);
            case 1:
                AndroidCursor cursor2 = (AndroidCursor) obj;
                cursor2.getClass();
                String string6 = cursor2.getString(0);
                String string7 = HistoryHelpers.readString(string6, cursor2, 1);
                String string8 = cursor2.getString(2);
                String string9 = cursor2.getString(3);
                String string10 = HistoryHelpers.readString(string9, cursor2, 4);
                return function5.invoke(string6, string7, string8, string9, string10);
            default:
                AndroidCursor cursor3 = (AndroidCursor) obj;
                cursor3.getClass();
                String string11 = cursor3.getString(0);
                String string12 = HistoryHelpers.readString(string11, cursor3, 1);
                String string13 = cursor3.getString(2);
                String string14 = cursor3.getString(3);
                String string15 = HistoryHelpers.readString(string14, cursor3, 4);
                return function5.invoke(string11, string12, string13, string14, string15);
        }
    }
}
