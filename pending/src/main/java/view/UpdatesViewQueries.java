/*
 * Runs two write statements through the SQLDelight Android driver. Each method executes its SQL
 * with a binder lambda, then calls notifyQueries with the same identifier so dependent queries
 * re-run, and returns the driver's result. One method removes translation_queue rows for a
 * chapter; the other inserts or updates a translation_batch_state row keyed by batch_token.
 */
package view;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.QueryResult$Value;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import data.HistoryQueries$$ExternalSyntheticLambda5;

import galvera.NovelsQueries$$ExternalSyntheticLambda1;
import galvera.Translation_queueQueries$$ExternalSyntheticLambda3;
import galvera.Translation_queueQueries$$ExternalSyntheticLambda5;

public final class UpdatesViewQueries extends TransacterImpl {
    public UpdatesViewQueries(AndroidSqliteDriver driver) {
        super(driver);
    }

    public QueryResult delete(final long chapterId) {
        // A single placeholder is filled from chapterId by the lambda; a chapter with no queued
        // rows deletes nothing and still returns a result.
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(-1227870860, "DELETE FROM translation_queue\nWHERE chapter_id = ?", new HistoryQueries$$ExternalSyntheticLambda5(chapterId, 26));
        // Notification follows the execute, so listeners re-query only after the rows are gone;
        // the identifier matches the one passed to execute.
        this.notifyQueries(-1227870860, new NovelsQueries$$ExternalSyntheticLambda1(28));
        return value;
    }

    /**
     * On a batch_token conflict every column except batch_token and created_at is overwritten, so
     * created_at keeps the first insert's value; lastSuccessfulChapterId is boxed and may be null.
     */
    public QueryResult$Value upsertBatchState(String batchToken, long novelId, long status, long total, long enqueued, long skipped, long completed, long failed, Long lastSuccessfulChapterId, long createdAt, long updatedAt) {
        QueryResult$Value value = ((AndroidSqliteDriver)this.driver)
                .execute(842807439, "INSERT INTO translation_batch_state(\n    batch_token,\n    novel_id,\n    status,\n    total,\n    enqueued,\n    skipped,\n    completed,\n    failed,\n    last_successful_chapter_id,\n    created_at,\n    updated_at\n)\nVALUES (\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?,\n    ?\n)\nON CONFLICT(batch_token) DO UPDATE SET\n    novel_id = excluded.novel_id,\n    status = excluded.status,\n    total = excluded.total,\n    enqueued = excluded.enqueued,\n    skipped = excluded.skipped,\n    completed = excluded.completed,\n    failed = excluded.failed,\n    last_successful_chapter_id = excluded.last_successful_chapter_id,\n    updated_at = excluded.updated_at",
                        new Translation_queueQueries$$ExternalSyntheticLambda5(batchToken, novelId, status, total, enqueued, skipped, completed, failed, lastSuccessfulChapterId, createdAt, updatedAt));

        // Sent after the upsert with the statement's identifier, so observers read the updated
        // counters.
        notifyQueries(842807439, new Translation_queueQueries$$ExternalSyntheticLambda3(1));
        return value;
    }
}
