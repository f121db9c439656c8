/*
 * One Function1 class serves many query roles, and the int given at construction picks the role on
 * every invoke. Most kinds take a listener function and call it once per affected table name.
 * Several read column 0 of an AndroidCursor, three map a whole row to a model, and kind 14 works
 * on a statement. A caller must pass the argument type its kind expects, or the cast throws
 * ClassCastException. Kind numbers are used directly by other classes, for example kinds 8 and 10
 * by the excluded-scanlators queries, so renumbering a branch changes their behaviour.
 */
package galvera;

import app.cash.sqldelight.driver.android.AndroidCursor;
import app.cash.sqldelight.driver.android.AndroidStatement;

import data.Chapters$$ExternalSyntheticOutline0;
import data.History$$ExternalSyntheticOutline0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import tachiyomi.domain.series.model.SeriesCoverMode;
import tachiyomi.domain.series.novel.model.NovelSeries;
import tachiyomi.domain.series.novel.model.NovelSeriesEntry;

/* Shared callback for the novel queries: table notifications, cursor mappers and a binder, chosen by switching_field. */
public final class Novel_seriesQueriesCallback implements Function1 {
    /**
     * This value is fixed for the object's lifetime. Any value outside 0–28, including a negative
     * one, takes the default branch.
     */
    public final int switching_field;

    public Novel_seriesQueriesCallback(int i) {
        this.switching_field = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0: {
                Function1 function = (Function1) obj;
                // A null listener throws NullPointerException here before any table name is sent.
                // Every notify kind below does the same.
                function.getClass();
                function.invoke("novel_series");
                return Unit.INSTANCE;
            }
            case 1: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                // The single-column kinds (1, 4, 5, 13, 17, 24 and 27) each return column 0 as a
                // Long. The getClass() call that follows throws if the cursor yields null.
                Long value = cursor.getLong(0);
                value.getClass();
                return value;
            }
            case 2: {
                Function1 function = (Function1) obj;
                function.getClass();
                // Kinds 2, 6 and 22 report two tables, one call each, in the written order. Here
                // novel_chapters comes before novel_history.
                function.invoke("novel_chapters");
                function.invoke("novel_history");
                return Unit.INSTANCE;
            }
            case 3: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_chapters");
                return Unit.INSTANCE;
            }
            case 4: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long value = cursor.getLong(0);
                value.getClass();
                return value;
            }
            case 5: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long value = cursor.getLong(0);
                value.getClass();
                return value;
            }
            case 6: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_chapters");
                function.invoke("novels");
                return Unit.INSTANCE;
            }
            case 7: {
                Novel_chaptersQueries$getChapterByUrl$2 mapper = Novel_chaptersQueries$getChapterByUrl$2.INSTANCE;
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                // The chapter row spans 16 columns read by index 0–15. All of them are passed in
                // that order to the shared getChapterByUrl mapper, so the SELECT feeding this kind
                // must list its columns in the same order.
                Long column0 = cursor.getLong(0);
                Long column1 = Chapters$$ExternalSyntheticOutline0.m_2(column0, cursor, 1);
                String column2 = cursor.getString(2);
                String column3 = History$$ExternalSyntheticOutline0.m_2(column2, cursor, 3);
                String column4 = cursor.getString(4);
                Boolean column5 = cursor.getBoolean(5);
                Boolean column6 = Chapters$$ExternalSyntheticOutline0.m(column5, cursor, 6);
                Long column7 = cursor.getLong(7);
                // Column 8 is the only floating-point value in the row and is read as a Double.
                Double column8 = Chapters$$ExternalSyntheticOutline0.m(column7, cursor, 8);
                Long column9 = cursor.getLong(9);
                Long column10 = Chapters$$ExternalSyntheticOutline0.m_2(column9, cursor, 10);
                Long column11 = cursor.getLong(11);
                // Only columns 11 and 15 get an explicit non-null check here; every other column
                // goes to the mapper as read.
                column11.getClass();
                String column12 = cursor.getString(12);
                Long column13 = cursor.getLong(13);
                Long column14 = Chapters$$ExternalSyntheticOutline0.m_2(column13, cursor, 14);
                Long column15 = cursor.getLong(15);
                column15.getClass();
                return mapper.invoke(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13, column14, column15);
            }
            case 8: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_excluded_scanlators");
                return Unit.INSTANCE;
            }
            case 9: {
                Function1 function = (Function1) obj;
                function.getClass();
                // Kind 9 does the same as kind 8. Kinds 11, 12, 15, 16 and 18 likewise all report
                // only novel_history, and kinds 19 and 20 only novel_plugins.
                function.invoke("novel_excluded_scanlators");
                return Unit.INSTANCE;
            }
            case 10: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                // Row mapper for getExcludedScanlatorsByNovelId: column 0 must hold a non-null
                // string.
                String value = cursor.getString(0);
                value.getClass();
                return value;
            }
            case 11: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_history");
                return Unit.INSTANCE;
            }
            case 12: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_history");
                return Unit.INSTANCE;
            }
            case 13: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long value = cursor.getLong(0);
                value.getClass();
                return value;
            }
            case 14:
                // Kind 14 alone takes an AndroidStatement. It hands the statement to a helper
                // together with the fixed values 0L and 0.
                Chapters$$ExternalSyntheticOutline0.m((AndroidStatement) obj, 0L, 0);
                return Unit.INSTANCE;
            case 15: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_history");
                return Unit.INSTANCE;
            }
            case 16: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_history");
                return Unit.INSTANCE;
            }
            case 17: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long value = cursor.getLong(0);
                value.getClass();
                return value;
            }
            case 18: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_history");
                return Unit.INSTANCE;
            }
            case 19: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_plugins");
                return Unit.INSTANCE;
            }
            case 20: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_plugins");
                return Unit.INSTANCE;
            }
            case 21: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                // Ten columns become a NovelSeries. Columns 1 and 2 are strings, column 7 a
                // boolean, column 8 a long code and column 9 a Long.
                Long column0 = cursor.getLong(0);
                String column1 = Chapters$$ExternalSyntheticOutline0.m_3(column0, cursor, 1);
                String column2 = cursor.getString(2);
                Long column3 = cursor.getLong(3);
                Long column4 = Chapters$$ExternalSyntheticOutline0.m_2(column3, cursor, 4);
                Long column5 = cursor.getLong(5);
                Long column6 = Chapters$$ExternalSyntheticOutline0.m_2(column5, cursor, 6);
                Boolean column7 = cursor.getBoolean(7);
                Long column8 = History$$ExternalSyntheticOutline0.m(column7, cursor, 8);
                Long column9 = cursor.getLong(9);
                // The long in column 8 is converted by SeriesCoverMode.Companion.from rather than
                // being stored raw.
                SeriesCoverMode mode = SeriesCoverMode.Companion.from(column8.longValue());
                // longValue() and booleanValue() throw NullPointerException if any unboxed column
                // came back null. Column 9 alone is passed boxed, so it may be null.
                return new NovelSeries(column0.longValue(), column1, column2, column3.longValue(), column4.longValue(), column5.longValue(), column6.longValue(), column7.booleanValue(), mode, column9);
            }
            case 22: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_series");
                function.invoke("novel_series_entries");
                return Unit.INSTANCE;
            }
            case 23: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_series");
                return Unit.INSTANCE;
            }
            case 24: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long value = cursor.getLong(0);
                value.getClass();
                return value;
            }
            case 25: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_series_entries");
                return Unit.INSTANCE;
            }
            case 26: {
                Function1 function = (Function1) obj;
                function.getClass();
                function.invoke("novel_series_entries");
                return Unit.INSTANCE;
            }
            case 27: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long value = cursor.getLong(0);
                value.getClass();
                return value;
            }
            case 28: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long column0 = cursor.getLong(0);
                Long column1 = Chapters$$ExternalSyntheticOutline0.m_2(column0, cursor, 1);
                Long column2 = cursor.getLong(2);
                Long column3 = Chapters$$ExternalSyntheticOutline0.m_2(column2, cursor, 3);
                // The arguments are reordered. Column 3 is narrowed to int and passed third, and
                // column 2 goes last. For example, the row (5, 2, 40, 3) yields
                // NovelSeriesEntry(5, 2, 3, 40). Values beyond the int range are truncated by the
                // cast.
                return new NovelSeriesEntry(column0.longValue(), column1.longValue(), (int) column3.longValue(), column2.longValue());
            }
            default: {
                Function1 function = (Function1) obj;
                function.getClass();
                // The default branch also covers kind 29 and above, reporting only
                // novel_series_entries, just as kinds 25 and 26 do.
                function.invoke("novel_series_entries");
                return Unit.INSTANCE;
            }
        }
    }
}
