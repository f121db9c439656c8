/*
 * Turns one SQLite cursor row into a history row object: invoke reads eleven columns by fixed
 * position, converts the read-time column to a Date, and passes all eleven values in column order
 * to the stored factory. Both branches of the switch perform identical reads, so the class id does
 * not change the result.
 */
package pelrira;

import app.cash.sqldelight.driver.android.AndroidCursor;

import data.Chapters$$ExternalSyntheticOutline0;

import galvera.Novel_historyQueries;

import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function11;

import tachiyomi.data.DateColumnAdapter;

public final class NovelHistoryRowMapper implements Function1 {
    /**
     * Chooses the branch in invoke: 0 takes the first case and any other value takes the default,
     * which reads the same columns.
     */
    public final int $r8$classId;
    /**
     * Called with exactly eleven arguments in column order (id, novel id, chapter id, title,
     * thumbnail, source, favorite, cover modified, chapter number, read time, read duration), so
     * its parameters must follow that order.
     */
    public final Function11 rowFactory;
    public final Novel_historyQueries queries;

    public NovelHistoryRowMapper(Function11 rowFactory, Novel_historyQueries queries, int classId) {
        this.$r8$classId = classId;
        this.rowFactory = rowFactory;
        this.queries = queries;
    }

    @Override
    public final Object invoke(Object object) {
        // Starts as null so that a null read-time column reaches the factory as null instead of a
        // decoded Date.
        Date readAt = null;
        DateColumnAdapter adapter = DateColumnAdapter.INSTANCE;
        switch (this.$r8$classId) {
            case 0: {
                AndroidCursor cursor = (AndroidCursor)object;
                Long id = cursor.getLong(0);
                Long novelId = Chapters$$ExternalSyntheticOutline0.m_2(id, cursor, 1);
                Long chapterId = cursor.getLong(2);
                String title = Chapters$$ExternalSyntheticOutline0.m_3(chapterId, cursor, 3);
                String thumbnailUrl = cursor.getString(4);
                Long source = cursor.getLong(5);
                Boolean favorite = cursor.getBoolean(6);
                Long coverLastModified = cursor.getLong(7);
                Double chapterNumber = Chapters$$ExternalSyntheticOutline0.m(coverLastModified, cursor, 8);
                Long readAtMillis = cursor.getLong(9);
                // Only a non-null value is decoded; for example, a row whose column 9 is NULL
                // yields readAt == null and decode is never called.
                if (readAtMillis != null) {
                    readAt = (Date) adapter.decode(readAtMillis.longValue());
                }
                Long readDuration = cursor.getLong(10);
                // Argument positions mirror cursor indexes 0 through 10; reordering either side
                // silently swaps values of the same type, such as the three leading Long ids.
                return rowFactory.invoke(id, novelId, chapterId, title, thumbnailUrl, source, favorite, coverLastModified, chapterNumber, readAt, readDuration);
            }
            default: {
                AndroidCursor cursor = (AndroidCursor)object;
                Long id = cursor.getLong(0);
                Long novelId = Chapters$$ExternalSyntheticOutline0.m_2(id, cursor, 1);
                Long chapterId = cursor.getLong(2);
                String title = Chapters$$ExternalSyntheticOutline0.m_3(chapterId, cursor, 3);
                String thumbnailUrl = cursor.getString(4);
                Long source = cursor.getLong(5);
                Boolean favorite = cursor.getBoolean(6);
                Long coverLastModified = cursor.getLong(7);
                Double chapterNumber = Chapters$$ExternalSyntheticOutline0.m(coverLastModified, cursor, 8);
                Long readAtMillis = cursor.getLong(9);
                if (readAtMillis != null) {
                    readAt = (Date) adapter.decode(readAtMillis.longValue());
                }
                Long readDuration = cursor.getLong(10);
                return rowFactory.invoke(id, novelId, chapterId, title, thumbnailUrl, source, favorite, coverLastModified, chapterNumber, readAt, readDuration);
            }
        }
    }
}
