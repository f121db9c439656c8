/*
 * Binds two long values, captured at construction, into an AndroidStatement when invoked; classId
 * decides which parameter indices they go to. Cases 0 to 8 pass first to
 * ChaptersQueryHelpers.bindLongAt with index 0 and bind second at index 1. The default case does
 * the same, then binds the string "default" at index 2. Case 9 fills indices 0 to 10 with fixed
 * values and puts first and second at 11 and 12.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MangaSyncStatementBinder implements Function1 {
    /**
     * Must fit the statement's parameters. Case 9 reaches index 12 and the default reaches index
     * 2, while cases 0 to 8 reach only index 1.
     */
    public final int classId;
    public final long firstParam;
    public final long secondParam;

    /**
     * Constructor order is (first, second, classId), and in every layout first is bound at a lower
     * index than second.
     */
    public MangaSyncStatementBinder(long firstParam, long secondParam, int classId) {
        this.classId = classId;
        this.firstParam = firstParam;
        this.secondParam = secondParam;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        long second = this.secondParam;
        long first = this.firstParam;
        // Casting throws ClassCastException if the statement is not an AndroidStatement.
        AndroidStatement statement = (AndroidStatement) obj;
        switch (this.classId) {
            case 0:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                // Example: first 5 and second 7 hand 5 to the helper with index 0 and bind 7 at
                // index 1.
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 1:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 2:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 3:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 4:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 5:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 6:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 7:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 8:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                return Unit.INSTANCE;
            case 9:
                // Fixed defaults at 0..10, the two captured values at 11 and 12
                HistoryQueryHelpers.bindStringAndValue(statement, 0, "default", 1, null);
                // These constants do not depend on first or second, so every instance with classId
                // 9 binds the same values at indices 2 to 10.
                statement.bindLong(2, 1L);
                statement.bindLong(3, 0L);
                statement.bindLong(4, 100L);
                statement.bindLong(5, 0L);
                statement.bindString(6, "[]");
                statement.bindString(7, "[]");
                statement.bindString(8, "[]");
                statement.bindLong(9, 0L);
                statement.bindLong(10, 0L);
                // Example: first 5 and second 7 bind 5 at index 11 and 7 at index 12, where cases
                // 0 to 8 would use indices 0 and 1.
                statement.bindLong(11, Long.valueOf(first));
                statement.bindLong(12, Long.valueOf(second));
                return Unit.INSTANCE;
            // Any classId other than 0 to 9 lands here and binds three parameters instead of two.
            default:
                ChaptersQueryHelpers.bindLongAt(statement, first, 0);
                statement.bindLong(1, Long.valueOf(second));
                statement.bindString(2, "default");
                return Unit.INSTANCE;
        }
    }
}
