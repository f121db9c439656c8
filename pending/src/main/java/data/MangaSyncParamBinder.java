/*
 * Holds the values of one manga_sync row and, when invoked with an AndroidStatement, binds them as
 * statement parameters. mangaId goes first, through ChaptersQueryHelpers.bindLongAt with index 0.
 * The switch then binds syncId through isPrivate at indices 1 to 12, in the same order the SELECT
 * in Manga_syncQueries$GetTrackByIdQuery lists those columns after _id. The constructor only
 * stores its arguments, and invoke does all the work. classId picks a branch, but the three
 * branches bind the same values to the same indices.
 */
package data;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MangaSyncParamBinder implements Function1 {
    /**
     * Only picks the switch branch in invoke. Values 0, 1 and anything else all produce identical
     * bindings.
     */
    public final int classId;
    public final long mangaId;
    public final boolean isPrivate;
    public final long startDate;
    public final long finishDate;
    public final long syncId;
    public final long remoteId;
    /**
     * The only boxed numeric field, so it can hold null. It goes to bindLong as is, while the
     * primitive longs are boxed with Long.valueOf first.
     */
    public final Long libraryId;
    public final String title;
    public final double lastChapterRead;
    public final long totalChapters;
    public final long status;
    public final double score;
    public final String remoteUrl;

    /**
     * Argument order matches the bind order in invoke (mangaId at 0, then syncId at 1 up to
     * isPrivate at 12), with classId last. The fields are declared in a different order, so
     * callers must follow this signature, not the field list.
     */
    public MangaSyncParamBinder(long mangaId, long syncId, long remoteId, Long libraryId, String title, double lastChapterRead, long totalChapters, long status, double score, String remoteUrl, long startDate, long finishDate, boolean isPrivate, int classId) {
        this.classId = classId;
        this.mangaId = mangaId;
        this.syncId = syncId;
        this.remoteId = remoteId;
        this.libraryId = libraryId;
        this.title = title;
        this.lastChapterRead = lastChapterRead;
        this.totalChapters = totalChapters;
        this.status = status;
        this.score = score;
        this.remoteUrl = remoteUrl;
        this.isPrivate = isPrivate;
        this.startDate = startDate;
        this.finishDate = finishDate;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        long finishDate = this.finishDate;
        long startDate = this.startDate;
        boolean isPrivate = this.isPrivate;
        String remoteUrl = this.remoteUrl;
        double score = this.score;
        long status = this.status;
        long totalChapters = this.totalChapters;
        double lastChapterRead = this.lastChapterRead;
        String title = this.title;
        Long libraryId = this.libraryId;
        long remoteId = this.remoteId;
        long syncId = this.syncId;
        long mangaId = this.mangaId;
        AndroidStatement statement = (AndroidStatement) obj;
        // Runs before the switch, so every branch starts at index 1. Example: mangaId 42, syncId 2
        // and isPrivate true give the helper 42 with index 0, then 2 at index 1 and true at index
        // 12.
        ChaptersQueryHelpers.bindLongAt(statement, mangaId, 0);
        switch (this.classId) {
            case 0:
                statement.bindLong(1, Long.valueOf(syncId));
                statement.bindLong(2, Long.valueOf(remoteId));
                statement.bindLong(3, libraryId);
                statement.bindString(4, title);
                statement.bindDouble(5, Double.valueOf(lastChapterRead));
                statement.bindLong(6, Long.valueOf(totalChapters));
                statement.bindLong(7, Long.valueOf(status));
                statement.bindDouble(8, Double.valueOf(score));
                statement.bindString(9, remoteUrl);
                statement.bindLong(10, Long.valueOf(startDate));
                statement.bindLong(11, Long.valueOf(finishDate));
                statement.bindBoolean(12, Boolean.valueOf(isPrivate));
                // A Function1 used as a binder has no useful result, so it returns Kotlin's Unit;
                // the caller depends only on the bindings made above.
                return Unit.INSTANCE;
            case 1:
                statement.bindLong(1, Long.valueOf(syncId));
                statement.bindLong(2, Long.valueOf(remoteId));
                statement.bindLong(3, libraryId);
                statement.bindString(4, title);
                statement.bindDouble(5, Double.valueOf(lastChapterRead));
                statement.bindLong(6, Long.valueOf(totalChapters));
                statement.bindLong(7, Long.valueOf(status));
                statement.bindDouble(8, Double.valueOf(score));
                statement.bindString(9, remoteUrl);
                statement.bindLong(10, Long.valueOf(startDate));
                statement.bindLong(11, Long.valueOf(finishDate));
                statement.bindBoolean(12, Boolean.valueOf(isPrivate));
                return Unit.INSTANCE;
            default:
                statement.bindLong(1, Long.valueOf(syncId));
                statement.bindLong(2, Long.valueOf(remoteId));
                statement.bindLong(3, libraryId);
                statement.bindString(4, title);
                statement.bindDouble(5, Double.valueOf(lastChapterRead));
                statement.bindLong(6, Long.valueOf(totalChapters));
                statement.bindLong(7, Long.valueOf(status));
                statement.bindDouble(8, Double.valueOf(score));
                statement.bindString(9, remoteUrl);
                statement.bindLong(10, Long.valueOf(startDate));
                statement.bindLong(11, Long.valueOf(finishDate));
                statement.bindBoolean(12, Boolean.valueOf(isPrivate));
                return Unit.INSTANCE;
        }
    }
}
