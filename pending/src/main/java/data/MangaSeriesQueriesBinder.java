/*
 * Binds nine captured values to a SQL statement: two strings at indexes 0 and 1, four longs at 2
 * to 5, a boolean at 6, a long at 7 and a nullable Long at 8. Both switch branches bind
 * identically, so the variant does not change what is written.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MangaSeriesQueriesBinder implements Function1 {
    public final int variant;
    public final String string0;
    public final String string1;
    public final long long2;
    public final long long3;
    public final long long4;
    public final long long5;
    public final boolean boolean6;
    public final long long7;
    public final Long long8;

    /**
     * Arguments arrive in parameter order with the variant last; j through j5 go to long2, long3,
     * long4, long5 and long7.
     */
    public MangaSeriesQueriesBinder(String str, String str2, long j, long j2, long j3, long j4, boolean z, long j5, Long l, int i) {
        this.variant = i;
        this.string0 = str;
        this.string1 = str2;
        this.long2 = j;
        this.long3 = j2;
        this.long4 = j3;
        this.long5 = j4;
        this.boolean6 = z;
        this.long7 = j5;
        this.long8 = l;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        Long l = this.long8;
        long j = this.long7;
        boolean z = this.boolean6;
        long j2 = this.long5;
        long j3 = this.long4;
        long j4 = this.long3;
        long j5 = this.long2;
        String str = this.string1;
        String str2 = this.string0;
        switch (i) {
            case 0:
                AndroidStatement androidStatement = (AndroidStatement) obj;
                // The two strings are bound through HistoryHelpers.bindStrings, which takes both
                // index and value pairs in one call.
                HistoryHelpers.bindStrings(androidStatement, 0, str2, 1, str);
                androidStatement.bindLong(2, Long.valueOf(j5));
                androidStatement.bindLong(3, Long.valueOf(j4));
                androidStatement.bindLong(4, Long.valueOf(j3));
                androidStatement.bindLong(5, Long.valueOf(j2));
                androidStatement.bindBoolean(6, Boolean.valueOf(z));
                androidStatement.bindLong(7, Long.valueOf(j));
                // long8 is the only boxed field and is passed unchanged, while the primitive
                // fields are boxed with valueOf and so can never reach the statement as null.
                androidStatement.bindLong(8, l);
                return unit;
            default:
                AndroidStatement androidStatement2 = (AndroidStatement) obj;
                HistoryHelpers.bindStrings(androidStatement2, 0, str2, 1, str);
                androidStatement2.bindLong(2, Long.valueOf(j5));
                androidStatement2.bindLong(3, Long.valueOf(j4));
                androidStatement2.bindLong(4, Long.valueOf(j3));
                androidStatement2.bindLong(5, Long.valueOf(j2));
                androidStatement2.bindBoolean(6, Boolean.valueOf(z));
                androidStatement2.bindLong(7, Long.valueOf(j));
                androidStatement2.bindLong(8, l);
                return unit;
        }
    }
}
