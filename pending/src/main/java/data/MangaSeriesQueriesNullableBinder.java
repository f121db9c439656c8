/*
 * Binds ten values to a SQL statement where most may be null: strings at 0 and 1, nullable Longs
 * at 2 to 5, a nullable Boolean at 6, nullable Longs at 7 and 8, and a primitive long at 9. The
 * first nine slots have the same types as in MangaSeriesQueriesBinder but boxed, and both switch
 * branches bind the same values, so the variant does not change the result.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MangaSeriesQueriesNullableBinder implements Function1 {
    public final int variant;
    public final String string0;
    public final String string1;
    public final Long long2;
    public final Long long3;
    public final Long long4;
    public final Long long5;
    public final Boolean boolean6;
    public final Long long7;
    public final Long long8;
    public final long long9;

    /**
     * The variant is the last argument; j, the one primitive long, lands in long9.
     */
    public MangaSeriesQueriesNullableBinder(String str, String str2, Long l, Long l2, Long l3, Long l4, Boolean bool, Long l5, Long l6, long j, int i) {
        this.variant = i;
        this.string0 = str;
        this.string1 = str2;
        this.long2 = l;
        this.long3 = l2;
        this.long4 = l3;
        this.long5 = l4;
        this.boolean6 = bool;
        this.long7 = l5;
        this.long8 = l6;
        this.long9 = j;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        int i = this.variant;
        long j = this.long9;
        Long l = this.long8;
        Long l2 = this.long7;
        Boolean bool = this.boolean6;
        Long l3 = this.long5;
        Long l4 = this.long4;
        Long l5 = this.long3;
        Long l6 = this.long2;
        String str = this.string1;
        String str2 = this.string0;
        switch (i) {
            case 0:
                AndroidStatement androidStatement = (AndroidStatement) obj;
                HistoryHelpers.bindStrings(androidStatement, 0, str2, 1, str);
                androidStatement.bindLong(2, l6);
                androidStatement.bindLong(3, l5);
                androidStatement.bindLong(4, l4);
                androidStatement.bindLong(5, l3);
                // A null Boolean is passed on as null; otherwise the same true or false value is
                // passed through Boolean.valueOf, so Boolean.TRUE binds as TRUE.
                androidStatement.bindBoolean(6, bool != null ? Boolean.valueOf(bool.booleanValue()) : null);
                androidStatement.bindLong(7, l2);
                androidStatement.bindLong(8, l);
                // Index 9 always receives a value because it is boxed from a primitive, unlike
                // indexes 2 to 8, which receive whatever the caller supplied, null included.
                androidStatement.bindLong(9, Long.valueOf(j));
                return unit;
            default:
                AndroidStatement androidStatement2 = (AndroidStatement) obj;
                HistoryHelpers.bindStrings(androidStatement2, 0, str2, 1, str);
                androidStatement2.bindLong(2, l6);
                androidStatement2.bindLong(3, l5);
                androidStatement2.bindLong(4, l4);
                androidStatement2.bindLong(5, l3);
                androidStatement2.bindBoolean(6, bool != null ? Boolean.valueOf(bool.booleanValue()) : null);
                androidStatement2.bindLong(7, l2);
                androidStatement2.bindLong(8, l);
                androidStatement2.bindLong(9, Long.valueOf(j));
                return unit;
        }
    }
}
