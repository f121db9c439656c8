/*
 * Maps the current row of an AndroidCursor by reading fourteen columns, indices 0 to 13, and
 * passing them in index order to the wrapped Function14; that function's return value becomes the
 * result of invoke. classId picks one of three column layouts. Cases 0 to 5 and 7 to 9 read the
 * manga_sync row selected by Manga_syncQueries$GetTrackByIdQuery. Case 6 reads a layout that is
 * mostly strings. Cases 10, 11 and the default read a mix of longs, strings and booleans. Some
 * columns are null-checked with getClass, which throws NullPointerException before the function is
 * ever called.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidCursor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function14;

public final class MangaSyncRowMapper implements Function1 {
    /**
     * Must match the query whose cursor is passed in, because every case reads fixed indices 0 to
     * 13 with fixed getter types.
     */
    public final int classId;
    /**
     * Receives the fourteen column values in column order. Its result is returned unchanged, so
     * the mapped row type is whatever this function builds.
     */
    public final Function14 function;

    public MangaSyncRowMapper(Function14 function, int classId) {
        this.classId = classId;
        this.function = function;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0: {
                // The cast throws ClassCastException for a cursor that is not an AndroidCursor.
                // The getClass call after it throws NullPointerException for a null cursor.
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                // The _id at index 0 is kept as a nullable Long and is not null-checked in this
                // method.
                Long id = cursor.getLong(0);
                // The manga_id at index 1 comes from ChaptersQueryHelpers.readLongAfter, which
                // receives the index-0 value, the cursor and index 1. Indices 3, 8 and 12 are read
                // the same way after the column before them.
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                // A NULL title column makes getClass throw NullPointerException, so such a row
                // fails before the function runs.
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                // The same non-null check applies to last_chapter_read here and, below, to score
                // (9), remote_url (10) and private (13). library_id, total_chapters and start_date
                // are read directly but are passed on possibly null.
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                // Argument order follows the SELECT column order: _id, manga_id, sync_id,
                // remote_id, library_id, title, last_chapter_read, total_chapters, status, score,
                // remote_url, start_date, finish_date, private. Example: a row starting (1, 42, 2,
                // 900, NULL, ...) reaches the function with id 1, mangaId 42, syncId 2, remoteId
                // 900 and libraryId null.
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // Same layout and checks as case 0. Cases 2 to 5, 7, 8 and 9 repeat it too, so a
            // change to the manga_sync columns has to be made in all nine of these cases.
            case 1: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                // Arguments go out in the same order as case 0.
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // Identical to case 0, including the null checks on title, last_chapter_read, score,
            // remote_url and private.
            case 2: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // Identical to case 0.
            case 3: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // Identical to case 0.
            case 4: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // Identical to case 0.
            case 5: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // A different layout: strings at every index except 4 and 9, which are read as Long.
            case 6: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                String column0 = cursor.getString(0);
                // Index 1 is read through HistoryQueryHelpers.readStringAfter, not the Chapters
                // helper, which receives the index-0 string, the cursor and index 1. Index 3
                // follows index 2 the same way.
                String column1 = HistoryQueryHelpers.readStringAfter(column0, cursor, 1);
                String column2 = cursor.getString(2);
                String column3 = HistoryQueryHelpers.readStringAfter(column2, cursor, 3);
                Long column4 = cursor.getLong(4);
                // After a long column, ChaptersQueryHelpers.readStringAfter is used instead; it
                // receives the long and reads the string at index 5, and at index 10 after the
                // long at 9.
                String column5 = ChaptersQueryHelpers.readStringAfter(column4, cursor, 5);
                String column6 = cursor.getString(6);
                String column7 = cursor.getString(7);
                String column8 = cursor.getString(8);
                Long column9 = cursor.getLong(9);
                String column10 = ChaptersQueryHelpers.readStringAfter(column9, cursor, 10);
                String column11 = cursor.getString(11);
                // Of the columns read directly in this case, only index 11 is null-checked. The
                // others, including both longs, may reach the function as null.
                column11.getClass();
                String column12 = cursor.getString(12);
                String column13 = cursor.getString(13);
                // Passes the columns in index order with no conversion, so the function must
                // accept twelve strings and two longs in these positions.
                return this.function.invoke(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13);
            }
            // Back to the manga_sync layout of case 0.
            case 7: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // Identical to case 0.
            case 8: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // Identical to case 0, and the last case that uses the manga_sync layout.
            case 9: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long id = cursor.getLong(0);
                Long mangaId = ChaptersQueryHelpers.readLongAfter(id, cursor, 1);
                Long syncId = cursor.getLong(2);
                Long remoteId = ChaptersQueryHelpers.readLongAfter(syncId, cursor, 3);
                Long libraryId = cursor.getLong(4);
                String title = cursor.getString(5);
                title.getClass();
                Double lastChapterRead = cursor.getDouble(6);
                lastChapterRead.getClass();
                Long totalChapters = cursor.getLong(7);
                Long status = ChaptersQueryHelpers.readLongAfter(totalChapters, cursor, 8);
                Double score = cursor.getDouble(9);
                score.getClass();
                String remoteUrl = cursor.getString(10);
                remoteUrl.getClass();
                Long startDate = cursor.getLong(11);
                Long finishDate = ChaptersQueryHelpers.readLongAfter(startDate, cursor, 12);
                Boolean isPrivate = cursor.getBoolean(13);
                isPrivate.getClass();
                return this.function.invoke(id, mangaId, syncId, remoteId, libraryId, title, lastChapterRead, totalChapters, status, score, remoteUrl, startDate, finishDate, isPrivate);
            }
            // The third layout, shared with case 11 and the default. Longs sit at 0, 2, 7, 8, 11,
            // 12 and 13, strings at 1, 3, 4 and 10, and booleans at 5, 6 and 9.
            case 10: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long column0 = cursor.getLong(0);
                // Strings at index 1 and index 3 are each read through
                // ChaptersQueryHelpers.readStringAfter, which receives the long read just before
                // them.
                String column1 = ChaptersQueryHelpers.readStringAfter(column0, cursor, 1);
                Long column2 = cursor.getLong(2);
                String column3 = ChaptersQueryHelpers.readStringAfter(column2, cursor, 3);
                String column4 = cursor.getString(4);
                Boolean column5 = cursor.getBoolean(5);
                // readBooleanAfter receives the index-5 boolean, the cursor and index 6.
                // readLongAfter is used the same way for index 8 after 7 and index 12 after 11.
                Boolean column6 = ChaptersQueryHelpers.readBooleanAfter(column5, cursor, 6);
                Long column7 = cursor.getLong(7);
                Long column8 = ChaptersQueryHelpers.readLongAfter(column7, cursor, 8);
                Boolean column9 = cursor.getBoolean(9);
                // Indices 9 and 13 are the only directly read columns in this layout that are
                // null-checked. A NULL in either throws NullPointerException before the function
                // runs.
                column9.getClass();
                String column10 = cursor.getString(10);
                Long column11 = cursor.getLong(11);
                Long column12 = ChaptersQueryHelpers.readLongAfter(column11, cursor, 12);
                Long column13 = cursor.getLong(13);
                column13.getClass();
                // Passes the values in index order, so the function's parameter types must follow
                // the long, string and boolean positions listed for this case.
                return this.function.invoke(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13);
            }
            // Same layout and null checks as case 10.
            case 11: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long column0 = cursor.getLong(0);
                String column1 = ChaptersQueryHelpers.readStringAfter(column0, cursor, 1);
                Long column2 = cursor.getLong(2);
                String column3 = ChaptersQueryHelpers.readStringAfter(column2, cursor, 3);
                String column4 = cursor.getString(4);
                Boolean column5 = cursor.getBoolean(5);
                Boolean column6 = ChaptersQueryHelpers.readBooleanAfter(column5, cursor, 6);
                Long column7 = cursor.getLong(7);
                Long column8 = ChaptersQueryHelpers.readLongAfter(column7, cursor, 8);
                Boolean column9 = cursor.getBoolean(9);
                column9.getClass();
                String column10 = cursor.getString(10);
                Long column11 = cursor.getLong(11);
                Long column12 = ChaptersQueryHelpers.readLongAfter(column11, cursor, 12);
                Long column13 = cursor.getLong(13);
                column13.getClass();
                return this.function.invoke(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13);
            }
            // Any classId outside 0 to 11, such as 12 or -1, lands here and maps the row with the
            // case 10 layout instead of throwing.
            default: {
                AndroidCursor cursor = (AndroidCursor) obj;
                cursor.getClass();
                Long column0 = cursor.getLong(0);
                String column1 = ChaptersQueryHelpers.readStringAfter(column0, cursor, 1);
                Long column2 = cursor.getLong(2);
                String column3 = ChaptersQueryHelpers.readStringAfter(column2, cursor, 3);
                String column4 = cursor.getString(4);
                Boolean column5 = cursor.getBoolean(5);
                Boolean column6 = ChaptersQueryHelpers.readBooleanAfter(column5, cursor, 6);
                Long column7 = cursor.getLong(7);
                Long column8 = ChaptersQueryHelpers.readLongAfter(column7, cursor, 8);
                Boolean column9 = cursor.getBoolean(9);
                column9.getClass();
                String column10 = cursor.getString(10);
                Long column11 = cursor.getLong(11);
                Long column12 = ChaptersQueryHelpers.readLongAfter(column11, cursor, 12);
                Long column13 = cursor.getLong(13);
                column13.getClass();
                return this.function.invoke(column0, column1, column2, column3, column4, column5, column6, column7, column8, column9, column10, column11, column12, column13);
            }
        }
    }
}
