/*
 * Binds three stored long values to SQL statement parameters 0, 1 and 2, and for a variant outside
 * 0 to 2 also binds the text "default" at parameter 3.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MangaSeriesEntriesQueriesBinder implements Function1 {
    public final int variant;
    public final long long0;
    public final long long1;
    public final long long2;

    /**
     * The variant is the third argument; long0, long1 and long2 take the first, second and fourth
     * arguments.
     */
    public MangaSeriesEntriesQueriesBinder(long j, long j2, int i, long j3) {
        this.variant = i;
        this.long0 = j;
        this.long1 = j2;
        this.long2 = j3;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        long j = this.long2;
        long j2 = this.long1;
        long j3 = this.long0;
        AndroidStatement androidStatement = (AndroidStatement) obj;
        // Parameter 0 is set through ChaptersHelpers.bindLong before the switch, so every variant
        // binds it the same way.
        ChaptersHelpers.bindLong(androidStatement, j3, 0);
        switch (i) {
            case 0:
                androidStatement.bindLong(1, Long.valueOf(j2));
                androidStatement.bindLong(2, Long.valueOf(j));
                return unit;
            case 1:
                androidStatement.bindLong(1, Long.valueOf(j2));
                androidStatement.bindLong(2, Long.valueOf(j));
                return unit;
            case 2:
                androidStatement.bindLong(1, Long.valueOf(j2));
                androidStatement.bindLong(2, Long.valueOf(j));
                return unit;
            default:
                androidStatement.bindLong(1, Long.valueOf(j2));
                androidStatement.bindLong(2, Long.valueOf(j));
                // Only this branch binds a fourth parameter, so a statement run with such a
                // variant must have four placeholders.
                androidStatement.bindString(3, "default");
                return unit;
        }
    }
}
