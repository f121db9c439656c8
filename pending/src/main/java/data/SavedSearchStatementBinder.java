/*
 * Binds one saved search's five values to a prepared SQLDelight statement when the driver calls it
 * as a binder; the Unit result carries nothing.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SavedSearchStatementBinder implements Function1 {
    public final long id;
    public final long source;
    public final String name;
    public final String query;
    public final String filtersJson;

    public SavedSearchStatementBinder(long id, long source, String name, String query, String filtersJson) {
        this.id = id;
        this.source = source;
        this.name = name;
        this.query = query;
        this.filtersJson = filtersJson;
    }

    @Override
    public Unit invoke(Object obj) {
        AndroidStatement androidStatement = (AndroidStatement) obj;
        // The id is bound at position 0 through a shared helper; positions 1 to 4 must match the
        // placeholder order or values land in the wrong columns.
        Chapters$$ExternalSyntheticOutline0.m(androidStatement, this.id, 0);
        androidStatement.bindLong(1, Long.valueOf(this.source));
        androidStatement.bindString(2, this.name);
        androidStatement.bindString(3, this.query);
        androidStatement.bindString(4, this.filtersJson);
        return Unit.INSTANCE;
    }
}
