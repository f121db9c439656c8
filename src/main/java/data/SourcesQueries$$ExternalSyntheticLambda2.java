/*
 * Binds the values of one statement. Given a possibly null id and two strings, it writes id, first
 * and second, then first, second and id again, into six consecutive zero-based parameter slots,
 * and returns Unit. The class id picks a switch branch, but each branch binds the same way.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class SourcesQueries$$ExternalSyntheticLambda2 implements Function1 {
    /**
     * Chooses the branch in invoke: 0 and 1 have their own cases, and any other value uses
     * default.
     */
    public final int $r8$classId;
    public final Long f$0;
    public final String f$1;
    public final String f$2;

    /**
     * Only stores the three values; nothing is bound until invoke runs.
     */
    public SourcesQueries$$ExternalSyntheticLambda2(Long id, String first, String second, int i) {
        this.$r8$classId = i;
        this.f$0 = id;
        this.f$1 = first;
        this.f$2 = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.$r8$classId) {
            case 0: {
                AndroidStatement statement = (AndroidStatement) obj;
                // The statement is the receiver handed in by execute; a null statement fails here
                // before any binding.
                Intrinsics.checkNotNullParameter(statement, "$this$execute");
                statement.bindLong(0, this.f$0);
                statement.bindString(1, this.f$1);
                statement.bindString(2, this.f$2);
                // Because the strings and the id are bound twice, the statement must have exactly
                // six placeholders in this order; any other layout would receive misplaced values.
                statement.bindString(3, this.f$1);
                statement.bindString(4, this.f$2);
                statement.bindLong(5, this.f$0);
                return unit;
            }
            case 1: {
                AndroidStatement statement = (AndroidStatement) obj;
                Intrinsics.checkNotNullParameter(statement, "$this$execute");
                statement.bindLong(0, this.f$0);
                statement.bindString(1, this.f$1);
                statement.bindString(2, this.f$2);
                statement.bindString(3, this.f$1);
                statement.bindString(4, this.f$2);
                statement.bindLong(5, this.f$0);
                return unit;
            }
            default: {
                AndroidStatement statement = (AndroidStatement) obj;
                Intrinsics.checkNotNullParameter(statement, "$this$execute");
                statement.bindLong(0, this.f$0);
                statement.bindString(1, this.f$1);
                statement.bindString(2, this.f$2);
                statement.bindString(3, this.f$1);
                statement.bindString(4, this.f$2);
                statement.bindLong(5, this.f$0);
                return unit;
            }
        }
    }
}
