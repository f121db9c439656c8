/*
 * Binds one custom button's six values, in order, to a prepared SQLDelight statement when the
 * driver calls it as a binder; the Unit result carries nothing.
 */
package dalsatra;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class CustomButtonStatementBinder implements Function1 {
    public final String name;
    public final boolean enabled;
    public final long position;
    public final String label;
    public final String iconName;
    public final String description;

    public CustomButtonStatementBinder(String name, boolean enabled, long position, String label, String iconName, String description) {
        this.name = name;
        this.enabled = enabled;
        this.position = position;
        this.label = label;
        this.iconName = iconName;
        this.description = description;
    }

    @Override
    public Unit invoke(Object obj) {
        AndroidStatement androidStatement = (AndroidStatement) obj;
        // Positions 0 to 5 must follow the placeholder order of the statement this binder is
        // paired with; swapping two lines puts values into the wrong columns.
        androidStatement.bindString(0, this.name);
        // enabled and position are boxed because the statement's bind methods take nullable
        // wrapper types.
        androidStatement.bindBoolean(1, Boolean.valueOf(this.enabled));
        androidStatement.bindLong(2, Long.valueOf(this.position));
        androidStatement.bindString(3, this.label);
        androidStatement.bindString(4, this.iconName);
        androidStatement.bindString(5, this.description);
        return Unit.INSTANCE;
    }
}
