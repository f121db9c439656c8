/*
 * Maps one cursor row to a caller-supplied result. It reads column 0 as a non-null Long id, passes
 * the id, the cursor and column index 1 to a shared helper, reads column 2 as a string, and hands
 * all three values to the stored three-argument mapper. The class id set at construction picks a
 * switch branch, but every branch shown runs the same steps.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the mapper and the branch selector in final fields, so one instance maps every row the
 * same way for its whole life.
 */
public final class SourcesQueries$$ExternalSyntheticLambda0 implements Function1 {
    /**
     * Selects the case in invoke: values 0 to 4 have their own cases, and any other value falls to
     * default.
     */
    public final int $r8$classId;
    /**
     * Takes the id, the helper's result and the column 2 string, in that order; whatever it
     * returns becomes the mapped row.
     */
    public final Function3 f$0;

    public SourcesQueries$$ExternalSyntheticLambda0(Function3 function3, int i) {
        this.$r8$classId = i;
        this.f$0 = function3;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0: {
                AndroidCursor cursor = (AndroidCursor) obj;
                Function3 mapper = this.f$0;
                Intrinsics.checkNotNullParameter(cursor, "cursor");
                // Column 0 holds the row id, and getLong may return null; the check that follows
                // throws a NullPointerException rather than passing null on to the mapper.
                Long id = cursor.getLong(0);
                Intrinsics.checkNotNull(id);
                // The id goes to the mapper and also to the helper together with the cursor and
                // column 1. Column 2 is not null-checked, so the mapper can receive a null string.
                return mapper.invoke(id, Chapters$$ExternalSyntheticOutline0.m_3(id, cursor, 1), cursor.getString(2));
            }
            case 1: {
                AndroidCursor cursor = (AndroidCursor) obj;
                Function3 mapper = this.f$0;
                Intrinsics.checkNotNullParameter(cursor, "cursor");
                Long id = cursor.getLong(0);
                Intrinsics.checkNotNull(id);
                return mapper.invoke(id, Chapters$$ExternalSyntheticOutline0.m_3(id, cursor, 1), cursor.getString(2));
            }
            case 2: {
                AndroidCursor cursor = (AndroidCursor) obj;
                Function3 mapper = this.f$0;
                Intrinsics.checkNotNullParameter(cursor, "cursor");
                Long id = cursor.getLong(0);
                Intrinsics.checkNotNull(id);
                return mapper.invoke(id, Chapters$$ExternalSyntheticOutline0.m_3(id, cursor, 1), cursor.getString(2));
            }
            case 3: {
                AndroidCursor cursor = (AndroidCursor) obj;
                Function3 mapper = this.f$0;
                Intrinsics.checkNotNullParameter(cursor, "cursor");
                Long id = cursor.getLong(0);
                Intrinsics.checkNotNull(id);
                return mapper.invoke(id, Chapters$$ExternalSyntheticOutline0.m_3(id, cursor, 1), cursor.getString(2));
            }
            case 4: {
                AndroidCursor cursor = (AndroidCursor) obj;
                Function3 mapper = this.f$0;
                Intrinsics.checkNotNullParameter(cursor, "cursor");
                Long id = cursor.getLong(0);
                Intrinsics.checkNotNull(id);
                return mapper.invoke(id, Chapters$$ExternalSyntheticOutline0.m_3(id, cursor, 1), cursor.getString(2));
            }
            default: {
                AndroidCursor cursor = (AndroidCursor) obj;
                Function3 mapper = this.f$0;
                Intrinsics.checkNotNullParameter(cursor, "cursor");
                Long id = cursor.getLong(0);
                Intrinsics.checkNotNull(id);
                return mapper.invoke(id, Chapters$$ExternalSyntheticOutline0.m_3(id, cursor, 1), cursor.getString(2));
            }
        }
    }
}
