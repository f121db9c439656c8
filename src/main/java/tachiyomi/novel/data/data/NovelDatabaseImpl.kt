/*
 * Implements the novel database. The constructor builds one query object per table or view on a
 * shared Android driver. The nested Schema either creates the version 19 layout from scratch or
 * upgrades an older file step by step. A fresh file goes through create alone, so create already
 * contains every column, index and trigger that the migration steps add. An upgrade goes through
 * migrate, which interleaves the caller's AfterVersion callbacks with the numbered steps, so each
 * callback sees the schema as it stood right after its version. Triggers inside the layout keep
 * modification timestamps and sync version counters current without help from callers.
 */
package tachiyomi.novel.data.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import data.Mangas
import data.SourcesQueries

import galvera.Novel_chaptersQueries
import galvera.Novel_excluded_scanlatorsQueries
import galvera.Novel_historyQueries
import galvera.NovelsQueries

import tachiyomi.novel.data.NovelDatabase

import view.LibraryViewQueries
import view.UpdatesViewQueries
import data.Mangas.Adapter
import kotlin.reflect.KClass

/**
 * Each property is built once, when the database is constructed, on the same driver that
 * TransacterImpl wraps. Queries made through any of them therefore share that driver with
 * transactions opened on this object. historyAdapter reaches only the two history query objects,
 * and novelAdapter only the novels and library-view query objects.
 */
class NovelDatabaseImpl(
    driver: AndroidSqliteDriver,
    historyAdapter: Mangas.Adapter,
    novelAdapter: Mangas.Adapter,
) : TransacterImpl(driver), NovelDatabase {
    /**
     * SourcesQueries backs ten properties here, each with its own number from 20 to 29. That
     * number is all that separates one instance from another.
     */
    override val categoriesQueries: SourcesQueries = SourcesQueries(driver, 20)
    override val extension_storeQueries: SourcesQueries = SourcesQueries(driver, 21)
    override val novel_categoriesQueries: SourcesQueries = SourcesQueries(driver, 22)
    override val novel_chaptersQueries: Novel_chaptersQueries = Novel_chaptersQueries(driver)
    override val novel_excluded_scanlatorsQueries: Novel_excluded_scanlatorsQueries = Novel_excluded_scanlatorsQueries(driver)
    override val novel_extension_reposQueries: SourcesQueries = SourcesQueries(driver, 23)
    /**
     * Built from the same arguments as novelhistoryViewQueries, but it is a separate instance.
     */
    override val novel_historyQueries: Novel_historyQueries = Novel_historyQueries(driver, historyAdapter)
    override val novel_pluginsQueries: SourcesQueries = SourcesQueries(driver, 24)
    override val novel_seriesQueries: SourcesQueries = SourcesQueries(driver, 25)
    override val novel_series_entriesQueries: SourcesQueries = SourcesQueries(driver, 26)
    override val novel_syncQueries: SourcesQueries = SourcesQueries(driver, 27)
    override val novelhistoryViewQueries: Novel_historyQueries = Novel_historyQueries(driver, historyAdapter)
    /**
     * The only LibraryViewQueries instance. It receives novelAdapter and the number 1.
     */
    override val novellibraryViewQueries: LibraryViewQueries = LibraryViewQueries(driver, novelAdapter, 1)
    override val novelsQueries: NovelsQueries = NovelsQueries(driver, novelAdapter)
    override val novels_categoriesQueries: SourcesQueries = SourcesQueries(driver, 28)
    override val novelsourcesQueries: SourcesQueries = SourcesQueries(driver, 29)
    /**
     * This property and the next two are three separate UpdatesViewQueries objects built from the
     * driver alone. Only the property a caller chooses decides which instance answers.
     */
    override val novelupdatesViewQueries: UpdatesViewQueries = UpdatesViewQueries(driver)
    override val omni_rulesQueries: UpdatesViewQueries = UpdatesViewQueries(driver)
    override val translation_queueQueries: UpdatesViewQueries = UpdatesViewQueries(driver)

    /**
     * version and create describe the current layout. migrate reaches that same layout from an
     * older version by running the numbered blocks in ascending order.
     */
    public object Schema : SqlSchema<QueryResult.Value<kotlin.Unit>> {
        // A new version needs a new block in migrateSteps and the same change folded into create.
        // A newly created file never runs migrate, and an upgraded file never runs create.
        override val version: kotlin.Long
            get() = 19

        // Tables come first, then the views, triggers and indexes, and the two system category
        // rows come last. Every statement except the two category delete triggers lacks IF NOT
        // EXISTS, so create throws on a file that already holds these objects.
        override fun create(driver: SqlDriver): QueryResult.Value<kotlin.Unit> {
            // Same layout as novel_categories. The row with _id 0 inserted at the end of create
            // cannot be deleted, because system_category_delete_trigger aborts the delete.
            driver.execute(null, """
                |CREATE TABLE categories(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    sort INTEGER NOT NULL,
                |    flags INTEGER NOT NULL,
                |    hidden INTEGER NOT NULL DEFAULT 0,
                |    hidden_from_home_hub INTEGER NOT NULL DEFAULT 0
                |)
                """.trimMargin(), 0)
            // Rows are deleted along with their novel. The library view reads
            // novel_excluded_scanlators, not this table.
            driver.execute(null, """
                |CREATE TABLE excluded_scanlators(
                |    novel_id INTEGER NOT NULL,
                |    scanlator TEXT NOT NULL,
                |    FOREIGN KEY(novel_id) REFERENCES novels (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // base_url is the key and signing_key_fingerprint is UNIQUE. A second repository with
            // the same fingerprint fails to insert even under a different URL.
            driver.execute(null, """
                |CREATE TABLE extension_repos (
                |    base_url TEXT NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    short_name TEXT,
                |    website TEXT NOT NULL,
                |    signing_key_fingerprint TEXT UNIQUE NOT NULL
                |)
                """.trimMargin(), 0)
            // Keyed by index_url. contact_discord and extension_list_url are the only columns that
            // may be NULL.
            driver.execute(null, """
                |CREATE TABLE extension_store(
                |    index_url TEXT NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    badge_label TEXT NOT NULL,
                |    signing_key TEXT NOT NULL,
                |    contact_website TEXT NOT NULL,
                |    contact_discord TEXT,
                |    is_legacy INTEGER NOT NULL,
                |    extension_list_url TEXT
                |)
                """.trimMargin(), 0)
            // novels_categories references this table, not categories, so deleting a row here
            // cascades to the novel-category links. Its row 0 has a delete trigger of its own.
            driver.execute(null, """
                |CREATE TABLE novel_categories(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    sort INTEGER NOT NULL,
                |    flags INTEGER NOT NULL,
                |    hidden INTEGER NOT NULL DEFAULT 0,
                |    hidden_from_home_hub INTEGER NOT NULL DEFAULT 0
                |)
                """.trimMargin(), 0)
            // Deleting a novel deletes its chapters, and novel_history's own cascade then removes
            // their history. read and bookmark are summed as counts by the library view. version
            // and is_syncing drive the sync triggers, and last_modified_at is filled by a trigger
            // rather than by callers.
            driver.execute(null, """
                |CREATE TABLE novel_chapters(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    novel_id INTEGER NOT NULL,
                |    url TEXT NOT NULL,
                |    name TEXT NOT NULL,
                |    scanlator TEXT,
                |    read INTEGER NOT NULL,
                |    bookmark INTEGER NOT NULL,
                |    last_page_read INTEGER NOT NULL,
                |    chapter_number REAL NOT NULL,
                |    source_order INTEGER NOT NULL,
                |    date_fetch INTEGER NOT NULL,
                |    date_upload INTEGER NOT NULL,
                |    date_upload_raw TEXT,
                |    last_modified_at INTEGER NOT NULL DEFAULT 0,
                |    version INTEGER NOT NULL DEFAULT 0,
                |    is_syncing INTEGER NOT NULL DEFAULT 0,
                |    FOREIGN KEY(novel_id) REFERENCES novels (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // The library view joins this table on novel_id and scanlator with =. A chapter whose
            // scanlator is NULL never matches a row here and so is never excluded.
            driver.execute(null, """
                |CREATE TABLE novel_excluded_scanlators(
                |    novel_id INTEGER NOT NULL,
                |    scanlator TEXT NOT NULL,
                |    FOREIGN KEY(novel_id) REFERENCES novels (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // Same columns and constraints as extension_repos, including the UNIQUE fingerprint.
            driver.execute(null, """
                |CREATE TABLE novel_extension_repos (
                |    base_url TEXT NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    short_name TEXT,
                |    website TEXT NOT NULL,
                |    signing_key_fingerprint TEXT UNIQUE NOT NULL
                |)
                """.trimMargin(), 0)
            // chapter_id is UNIQUE, so each chapter has at most one history row. This is why the
            // library view's history join cannot multiply its counts. time_read has no default, so
            // every insert must supply it.
            driver.execute(null, """
                |CREATE TABLE novel_history(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    chapter_id INTEGER NOT NULL UNIQUE,
                |    last_read INTEGER,
                |    time_read INTEGER NOT NULL,
                |    FOREIGN KEY(chapter_id) REFERENCES novel_chapters (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // id is a TEXT primary key. repo_name and version_name are the columns added by steps
            // 15 and 16. They are nullable, which lets ALTER TABLE add them to existing rows.
            driver.execute(null, """
                |CREATE TABLE novel_plugins (
                |    id TEXT NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    site TEXT NOT NULL,
                |    lang TEXT NOT NULL,
                |    version INTEGER NOT NULL,
                |    url TEXT NOT NULL,
                |    icon_url TEXT,
                |    custom_js TEXT,
                |    custom_css TEXT,
                |    has_settings INTEGER NOT NULL,
                |    sha256 TEXT NOT NULL,
                |    repo_url TEXT NOT NULL,
                |    repo_name TEXT,
                |    version_name TEXT
                |)
                """.trimMargin(), 0)
            // category_id defaults to 0 and has no foreign key, so deleting a category leaves the
            // series that point at it unchanged. pinned comes from step 8, and cover_mode and
            // cover_entry_id from step 9. cover_entry_id is the only integer column allowed to be
            // NULL.
            driver.execute(null, """
                |CREATE TABLE novel_series (
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    title TEXT NOT NULL,
                |    description TEXT,
                |    category_id INTEGER NOT NULL DEFAULT 0,
                |    sort_order INTEGER NOT NULL DEFAULT 0,
                |    date_added INTEGER NOT NULL DEFAULT 0,
                |    cover_last_modified INTEGER NOT NULL DEFAULT 0,
                |    pinned INTEGER NOT NULL DEFAULT 0,
                |    cover_mode INTEGER NOT NULL DEFAULT 0,
                |    cover_entry_id INTEGER
                |)
                """.trimMargin(), 0)
            // Deleting either the series or the novel deletes the entry. The UNIQUE index on
            // novel_id created later in create limits each novel to one series. position defaults
            // to 0, so entries inserted without a position tie.
            driver.execute(null, """
                |CREATE TABLE novel_series_entries (
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    series_id INTEGER NOT NULL,
                |    novel_id INTEGER NOT NULL,
                |    position INTEGER NOT NULL DEFAULT 0,
                |    FOREIGN KEY(series_id) REFERENCES novel_series(_id) ON DELETE CASCADE,
                |    FOREIGN KEY(novel_id) REFERENCES novels(_id) ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // ON CONFLICT REPLACE turns a second insert for the same novel_id and sync_id into a
            // replacement: the old row is deleted before the new one is stored. Each pair
            // therefore has one row.
            driver.execute(null, """
                |CREATE TABLE novel_sync(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    novel_id INTEGER NOT NULL,
                |    sync_id INTEGER NOT NULL,
                |    remote_id INTEGER NOT NULL,
                |    library_id INTEGER,
                |    title TEXT NOT NULL,
                |    last_chapter_read REAL NOT NULL,
                |    total_chapters INTEGER NOT NULL,
                |    status INTEGER NOT NULL,
                |    score REAL NOT NULL,
                |    remote_url TEXT NOT NULL,
                |    start_date INTEGER NOT NULL,
                |    finish_date INTEGER NOT NULL,
                |    private INTEGER DEFAULT 0 NOT NULL,
                |    UNIQUE (novel_id, sync_id) ON CONFLICT REPLACE,
                |    FOREIGN KEY(novel_id) REFERENCES novels (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // pinned and the custom_ columns come last, in the order steps 8 and 13 append them.
            // notes defaults to '', while the custom_ columns have no default and start as NULL.
            // version and is_syncing are read and written by the triggers further down.
            driver.execute(null, """
                |CREATE TABLE novels(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    source INTEGER NOT NULL,
                |    url TEXT NOT NULL,
                |    author TEXT,
                |    description TEXT,
                |    notes TEXT NOT NULL DEFAULT '',
                |    genre TEXT,
                |    title TEXT NOT NULL,
                |    status INTEGER NOT NULL,
                |    thumbnail_url TEXT,
                |    favorite INTEGER NOT NULL,
                |    last_update INTEGER,
                |    next_update INTEGER,
                |    initialized INTEGER NOT NULL,
                |    viewer INTEGER NOT NULL,
                |    chapter_flags INTEGER NOT NULL,
                |    cover_last_modified INTEGER NOT NULL,
                |    date_added INTEGER NOT NULL,
                |    update_strategy INTEGER NOT NULL DEFAULT 0,
                |    calculate_interval INTEGER DEFAULT 0 NOT NULL,
                |    last_modified_at INTEGER NOT NULL DEFAULT 0,
                |    favorite_modified_at INTEGER,
                |    version INTEGER NOT NULL DEFAULT 0,
                |    is_syncing INTEGER NOT NULL DEFAULT 0,
                |    pinned INTEGER NOT NULL DEFAULT 0,
                |    custom_title TEXT,
                |    custom_author TEXT,
                |    custom_description TEXT,
                |    custom_genre TEXT,
                |    custom_status INTEGER
                |)
                """.trimMargin(), 0)
            // Each row links a novel to a novel_categories row, and deleting either side deletes
            // the link. An insert here also raises the novel's version through
            // insert_novel_category_update_version.
            driver.execute(null, """
                |CREATE TABLE novels_categories(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    novel_id INTEGER NOT NULL,
                |    category_id INTEGER NOT NULL,
                |    FOREIGN KEY(category_id) REFERENCES novel_categories (_id)
                |    ON DELETE CASCADE,
                |    FOREIGN KEY(novel_id) REFERENCES novels (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // Same three columns as the sources table created below.
            driver.execute(null, """
                |CREATE TABLE novelsources(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    lang TEXT NOT NULL,
                |    name TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            // Keyed by domain. chapter_list_selector, pagination_type and content_selector are
            // required, and every other selector may be NULL.
            driver.execute(null, """
                |CREATE TABLE omni_rules (
                |    domain TEXT NOT NULL PRIMARY KEY,
                |    title_selector TEXT,
                |    author_selector TEXT,
                |    cover_selector TEXT,
                |    description_selector TEXT,
                |    chapter_list_selector TEXT NOT NULL,
                |    chapter_name_selector TEXT,
                |    chapter_url_selector TEXT,
                |    pagination_selector TEXT,
                |    pagination_type TEXT NOT NULL,
                |    content_selector TEXT NOT NULL,
                |    remove_selectors TEXT
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE sources(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    lang TEXT NOT NULL,
                |    name TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            // AUTOINCREMENT stops SQLite from reusing the _id of a deleted row. chapter_id is
            // UNIQUE, so a chapter can be queued only once. status, progress, batch_order and
            // retry_count start at 0 unless the insert gives them, while created_at must always be
            // given.
            driver.execute(null, """
                |CREATE TABLE translation_queue(
                |    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                |    chapter_id INTEGER NOT NULL UNIQUE,
                |    novel_id INTEGER NOT NULL,
                |    batch_token TEXT NOT NULL DEFAULT '',
                |    batch_order INTEGER NOT NULL DEFAULT 0,
                |    profile_snapshot_json TEXT,
                |    status INTEGER NOT NULL DEFAULT 0,
                |    progress INTEGER NOT NULL DEFAULT 0,
                |    error_message TEXT,
                |    created_at INTEGER NOT NULL,
                |    updated_at INTEGER NOT NULL DEFAULT 0,
                |    retry_count INTEGER NOT NULL DEFAULT 0
                |)
                """.trimMargin(), 0)
            // One row per batch_token. All of its counters start at 0, last_successful_chapter_id
            // stays NULL until set, and created_at must be supplied.
            driver.execute(null, """
                |CREATE TABLE translation_batch_state(
                |    batch_token TEXT NOT NULL PRIMARY KEY,
                |    novel_id INTEGER NOT NULL,
                |    status INTEGER NOT NULL DEFAULT 0,
                |    total INTEGER NOT NULL DEFAULT 0,
                |    enqueued INTEGER NOT NULL DEFAULT 0,
                |    skipped INTEGER NOT NULL DEFAULT 0,
                |    completed INTEGER NOT NULL DEFAULT 0,
                |    failed INTEGER NOT NULL DEFAULT 0,
                |    last_successful_chapter_id INTEGER,
                |    created_at INTEGER NOT NULL,
                |    updated_at INTEGER NOT NULL DEFAULT 0
                |)
                """.trimMargin(), 0)
            // Returns one row per history entry. The subquery groups by novel. Under SQLite's
            // rule, a bare column next to a lone MAX takes its value from the row holding the
            // maximum, so each novel's latest last_read is paired with that chapter's id. Example:
            // chapters 10 and 11 of one novel, read at 100 and 200, both get maxReadAt 200 and
            // maxReadAtChapterId 11.
            driver.execute(null, """
                |CREATE VIEW novelhistoryView AS
                |SELECT
                |    novel_history._id AS id,
                |    novels._id AS novelId,
                |    novel_chapters._id AS chapterId,
                |    novels.title,
                |    novels.thumbnail_url AS thumbnailUrl,
                |    novels.source,
                |    novels.favorite,
                |    novels.cover_last_modified,
                |    novel_chapters.chapter_number AS chapterNumber,
                |    novel_history.last_read AS readAt,
                |    novel_history.time_read AS readDuration,
                |    max_last_read.last_read AS maxReadAt,
                |    max_last_read.chapter_id AS maxReadAtChapterId
                |FROM novels
                |JOIN novel_chapters
                |ON novels._id = novel_chapters.novel_id
                |JOIN novel_history
                |ON novel_chapters._id = novel_history.chapter_id
                |JOIN (
                |    SELECT novel_chapters.novel_id, novel_chapters._id AS chapter_id, MAX(novel_history.last_read) AS last_read
                |    FROM novel_chapters JOIN novel_history
                |    ON novel_chapters._id = novel_history.chapter_id
                |    GROUP BY novel_chapters.novel_id
                |) AS max_last_read
                |ON novel_chapters.novel_id = max_last_read.novel_id
                """.trimMargin(), 0)
            // Returns favorite novels only. Chapter stats are counted after chapters are dropped
            // whose scanlator is excluded for that novel, through a LEFT JOIN followed by IS NULL.
            // The LEFT JOINs and coalesce give a novel with no chapters zeros everywhere, and
            // category 0 when it has no link. A novel linked to categories 2 and 3 appears twice,
            // once per category. novel_history.chapter_id is UNIQUE, so the history join adds at
            // most one row per chapter and does not inflate count(*) or the sums.
            driver.execute(null, """
                |CREATE VIEW novellibraryView AS
                |SELECT
                |    N.*,
                |    coalesce(C.total, 0) AS totalCount,
                |    coalesce(C.readCount, 0) AS readCount,
                |    coalesce(C.latestUpload, 0) AS latestUpload,
                |    coalesce(C.fetchedAt, 0) AS chapterFetchedAt,
                |    coalesce(C.lastRead, 0) AS lastRead,
                |    coalesce(C.bookmarkCount, 0) AS bookmarkCount,
                |    coalesce(NC.category_id, 0) AS category
                |FROM novels N
                |LEFT JOIN(
                |    SELECT
                |        novel_chapters.novel_id,
                |        count(*) AS total,
                |        sum(read) AS readCount,
                |        coalesce(max(novel_chapters.date_upload), 0) AS latestUpload,
                |        coalesce(max(novel_history.last_read), 0) AS lastRead,
                |        coalesce(max(novel_chapters.date_fetch), 0) AS fetchedAt,
                |        sum(novel_chapters.bookmark) AS bookmarkCount
                |    FROM novel_chapters
                |    LEFT JOIN novel_excluded_scanlators
                |    ON novel_chapters.novel_id = novel_excluded_scanlators.novel_id
                |    AND novel_chapters.scanlator = novel_excluded_scanlators.scanlator
                |    LEFT JOIN novel_history
                |    ON novel_chapters._id = novel_history.chapter_id
                |    WHERE novel_excluded_scanlators.scanlator IS NULL
                |    GROUP BY novel_chapters.novel_id
                |) AS C
                |ON N._id = C.novel_id
                |LEFT JOIN novels_categories AS NC
                |ON NC.novel_id = N._id
                |WHERE N.favorite = 1
                """.trimMargin(), 0)
            // Lists chapters of favorite novels that were fetched after their novel was added,
            // newest fetch first. Example: a novel added at 1000 with chapters fetched at 1000 and
            // 2000 shows only the second. The unqualified names resolve because favorite and
            // date_added exist only in novels, and date_fetch only in novel_chapters.
            driver.execute(null, """
                |CREATE VIEW novelupdatesView AS
                |SELECT
                |    novels._id AS novelId,
                |    novels.title AS novelTitle,
                |    novel_chapters._id AS chapterId,
                |    novel_chapters.name AS chapterName,
                |    novel_chapters.scanlator,
                |    novel_chapters.read,
                |    novel_chapters.bookmark,
                |    novel_chapters.last_page_read,
                |    novels.source,
                |    novels.favorite,
                |    novels.thumbnail_url AS thumbnailUrl,
                |    novels.cover_last_modified AS coverLastModified,
                |    novel_chapters.date_upload AS dateUpload,
                |    novel_chapters.date_fetch AS datefetch
                |FROM novels JOIN novel_chapters
                |ON novels._id = novel_chapters.novel_id
                |WHERE favorite = 1
                |AND date_fetch > date_added
                |ORDER BY date_fetch DESC
                """.trimMargin(), 0)
            // RAISE(ABORT) cancels the whole DELETE statement as soon as it reaches a row with _id
            // 0 or less, and rows already deleted by that statement are restored. This keeps the
            // system row inserted at the end of create in place.
            driver.execute(null, """
                |CREATE TRIGGER IF NOT EXISTS system_category_delete_trigger BEFORE DELETE
                |ON categories
                |BEGIN SELECT CASE
                |    WHEN old._id <= 0 THEN
                |        RAISE(ABORT, "System category can't be deleted")
                |    END;
                |END
                """.trimMargin(), 0)
            // Speeds lookups and cascading deletes by novel_id on excluded_scanlators.
            driver.execute(null, """
                |CREATE INDEX excluded_scanlators_novel_id_index ON excluded_scanlators(novel_id)
                """.trimMargin(), 0)
            // Applies the same guard to novel_categories, whose row 0 is inserted at the end of
            // create.
            driver.execute(null, """
                |CREATE TRIGGER IF NOT EXISTS system_novel_category_delete_trigger BEFORE DELETE
                |ON novel_categories
                |BEGIN SELECT CASE
                |    WHEN old._id <= 0 THEN
                |        RAISE(ABORT, "System category can't be deleted")
                |    END;
                |END
                """.trimMargin(), 0)
            // Indexes the child side of the chapters-to-novels foreign key. Cascading deletes and
            // the views' joins on novel_id use this column.
            driver.execute(null, """
                |CREATE INDEX novel_chapters_novel_id_index ON novel_chapters(novel_id)
                """.trimMargin(), 0)
            // A partial index that holds only unread chapters. Setting read to 1 takes a row out
            // of the index, so per-novel unread lookups touch only the unread rows.
            driver.execute(null, """
                |CREATE INDEX novel_chapters_unread_by_novel_index ON novel_chapters(novel_id, read) WHERE read = 0
                """.trimMargin(), 0)
            // The index is not UNIQUE, so a lookup by url may return several chapters.
            driver.execute(null, """
                |CREATE INDEX novel_chapters_url_index ON novel_chapters(url)
                """.trimMargin(), 0)
            // AFTER UPDATE OF fires whenever a listed column appears in the SET list, even if its
            // value does not change, and stamps the row with the current Unix time in seconds.
            // last_modified_at, version and is_syncing are not listed. This trigger's own UPDATE
            // and the version trigger's UPDATE therefore do not fire it again.
            driver.execute(null, """
                |CREATE TRIGGER update_last_modified_at_novel_chapters
                |AFTER UPDATE OF novel_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, date_upload_raw ON novel_chapters
                |FOR EACH ROW
                |BEGIN
                |  UPDATE novel_chapters
                |  SET last_modified_at = strftime('%s', 'now')
                |  WHERE _id = new._id;
                |END
                """.trimMargin(), 0)
            // Counts only changes to read, bookmark or last_page_read made while the chapter's
            // is_syncing is 0. The novel is bumped as well unless the novel's own is_syncing is
            // set. Example: read going from 0 to 1 moves the chapter from version 3 to 4 and the
            // novel from 7 to 8. The nested chapter UPDATE changes none of the compared columns,
            // so the WHEN clause keeps the trigger from bumping again.
            driver.execute(null, """
                |CREATE TRIGGER update_chapter_and_novel_version AFTER UPDATE ON novel_chapters
                |WHEN new.is_syncing = 0 AND (
                |    new.read != old.read OR
                |    new.bookmark != old.bookmark OR
                |    new.last_page_read != old.last_page_read
                |)
                |BEGIN
                |    -- Update the chapter version
                |    UPDATE novel_chapters SET version = version + 1
                |    WHERE _id = new._id;
                |
                |    -- Update the novel version
                |    UPDATE novels SET version = version + 1
                |    WHERE _id = new.novel_id AND (SELECT is_syncing FROM novels WHERE _id = new.novel_id) = 0;
                |END
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX novel_excluded_scanlators_novel_id_index ON novel_excluded_scanlators(novel_id)
                """.trimMargin(), 0)
            // Covers the (novel_id, scanlator) pair that the library view joins on.
            driver.execute(null, """
                |CREATE INDEX novel_excluded_scanlators_novel_id_scanlator_index ON novel_excluded_scanlators(novel_id, scanlator)
                """.trimMargin(), 0)
            // Sorted by last_read descending, which suits reads of history ordered newest first.
            driver.execute(null, """
                |CREATE INDEX novel_history_last_read_index ON novel_history(last_read DESC)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX novel_series_category_index ON novel_series(category_id)
                """.trimMargin(), 0)
            // UNIQUE on novel_id, so inserting a second entry for a novel that already belongs to
            // a series fails.
            driver.execute(null, """
                |CREATE UNIQUE INDEX novel_series_entries_novel_id ON novel_series_entries(novel_id)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX novel_series_entries_series_id ON novel_series_entries(series_id)
                """.trimMargin(), 0)
            // A partial index of favorite rows only, matching the favorite = 1 filters in the
            // library and updates views.
            driver.execute(null, """
                |CREATE INDEX library_favorite_index_novels ON novels(favorite) WHERE favorite = 1
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX novels_url_index ON novels(url)
                """.trimMargin(), 0)
            // Sorted by favorite_modified_at descending. update_last_favorite_at_novels fills in
            // that column.
            driver.execute(null, """
                |CREATE INDEX novels_favorite_modified_at_index ON novels(favorite_modified_at DESC)
                """.trimMargin(), 0)
            // Fires only when favorite actually changes, so saving the same value again keeps the
            // old timestamp, in Unix seconds. The nested UPDATE sets only favorite_modified_at.
            // That column is outside the last-modified trigger's list and is not compared by
            // update_novel_version.
            driver.execute(null, """
                |CREATE TRIGGER update_last_favorite_at_novels
                |AFTER UPDATE OF favorite ON novels
                |FOR EACH ROW
                |WHEN old.favorite != new.favorite
                |BEGIN
                |  UPDATE novels
                |  SET favorite_modified_at = strftime('%s', 'now')
                |  WHERE _id = new._id;
                |END
                """.trimMargin(), 0)
            // Stamps last_modified_at whenever a listed column appears in the SET list. pinned,
            // the custom_ columns, version, is_syncing and favorite_modified_at are not listed, so
            // an update touching only those leaves last_modified_at unchanged.
            driver.execute(null, """
                |CREATE TRIGGER update_last_modified_at_novels
                |AFTER UPDATE OF source, url, author, description, notes, genre, title, status, thumbnail_url, favorite, last_update, next_update, initialized, viewer, chapter_flags, cover_last_modified, date_added, update_strategy, calculate_interval ON novels
                |FOR EACH ROW
                |BEGIN
                |  UPDATE novels
                |  SET last_modified_at = strftime('%s', 'now')
                |  WHERE _id = new._id;
                |END
                """.trimMargin(), 0)
            // Has no WHEN clause, so it runs on every update to novels and leaves the decision to
            // the inner WHERE. Only changes to url, description, notes or favorite on a row whose
            // is_syncing is 0 raise the version. In SQLite, != against NULL yields NULL, so a
            // description changing from NULL to text does not raise it.
            driver.execute(null, """
                |CREATE TRIGGER update_novel_version AFTER UPDATE ON novels
                |BEGIN
                |    UPDATE novels SET version = version + 1
                |    WHERE _id = new._id AND new.is_syncing = 0 AND (
                |        new.url != old.url OR
                |        new.description != old.description OR
                |        new.notes != old.notes OR
                |        new.favorite != old.favorite
                |    );
                |END
                """.trimMargin(), 0)
            // Fires only on insert, so removing a novel from a category leaves its version
            // unchanged. The subquery reads the novel's current is_syncing, so links added while a
            // sync is running are not counted.
            driver.execute(null, """
                |CREATE TRIGGER insert_novel_category_update_version AFTER INSERT ON novels_categories
                |BEGIN
                |    UPDATE novels
                |    SET version = version + 1
                |    WHERE _id = new.novel_id AND (SELECT is_syncing FROM novels WHERE _id = new.novel_id) = 0;
                |END
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX translation_queue_status_index ON translation_queue(status)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX translation_queue_chapter_id_index ON translation_queue(chapter_id)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX translation_queue_batch_token_index ON translation_queue(batch_token)
                """.trimMargin(), 0)
            // The column order suits reads that filter on batch_token and status and then order by
            // batch_order and created_at. The single-column batch_token index above serves lookups
            // by token alone.
            driver.execute(null, """
                |CREATE INDEX translation_queue_batch_order_index ON translation_queue(batch_token, status, batch_order, created_at)
                """.trimMargin(), 0)

            // OR IGNORE keeps this from failing when row 0 already exists, and an existing row is
            // neither duplicated nor overwritten.
            driver.execute(null, """
                |INSERT OR IGNORE INTO categories(_id, name, sort, flags) VALUES (0, "", -1, 0)
                """.trimMargin(), 0)
            // Inserts the same system row into novel_categories. The delete trigger created
            // earlier guards it.
            driver.execute(null, """
                |INSERT OR IGNORE INTO novel_categories(_id, name, sort, flags) VALUES (0, "", -1, 0)
                """.trimMargin(), 0)
            return QueryResult.Unit
        }

        // Returns QueryResult.Unit once every step and callback has run. A statement that fails
        // throws, and none of the steps or callbacks after it run.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: kotlin.Long,
            newVersion: kotlin.Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<kotlin.Unit> = QueryResult.Unit.also {
            // Callbacks whose afterVersion lies in [oldVersion, newVersion) are sorted by
            // afterVersion, and each runs right after the schema steps up to afterVersion + 1.
            val callbacksToExecute = mutableListOf<AfterVersion>()
            for (afterVersion in callbacks) {
                // Callbacks outside the range are skipped without notice. Example: upgrading from
                // 5 to 19 keeps callbacks with afterVersion 5 or 18 and drops those at 4 or 19.
                if (afterVersion.afterVersion in oldVersion until newVersion) callbacksToExecute.add(afterVersion)
            }
            // Each block k runs when the start is k or older and the target is past k, and it
            // moves the layout from k to k + 1. The blocks sit in ascending order, so a step can
            // rely on an earlier one, as step 8 relies on the novel_series table from step 7. The
            // parameters shadow migrate's own, so a single call runs only the blocks between its
            // two bounds. Example: migrateSteps(3, 6) runs blocks 3, 4 and 5.
            fun migrateSteps(oldVersion: kotlin.Long, newVersion: kotlin.Long) {
            // Equal bounds run nothing. This happens in the final call when the last callback's
            // afterVersion + 1 already equals newVersion.
            if (oldVersion < newVersion) {
                // Rebuilds both last-modified triggers. The chapter trigger does not yet list
                // date_upload_raw. Step 3 adds that column and recreates the trigger again, so a
                // file upgraded from 2 or older ends up with the same trigger that create builds.
                if (oldVersion <= 2 && newVersion > 2) {
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_modified_at_novel_chapters
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_modified_at_novel_chapters
                        |AFTER UPDATE OF novel_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload ON novel_chapters
                        |FOR EACH ROW
                        |BEGIN
                        |  UPDATE novel_chapters
                        |  SET last_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_modified_at_novels
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_modified_at_novels
                        |AFTER UPDATE OF source, url, author, description, notes, genre, title, status, thumbnail_url, favorite, last_update, next_update, initialized, viewer, chapter_flags, cover_last_modified, date_added, update_strategy, calculate_interval ON novels
                        |FOR EACH ROW
                        |BEGIN
                        |  UPDATE novels
                        |  SET last_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                }
                // The column is added first, and the trigger is then recreated with
                // date_upload_raw in its UPDATE OF list, matching create.
                if (oldVersion <= 3 && newVersion > 3) {
                    driver.execute(null, """
                        |ALTER TABLE novel_chapters ADD COLUMN date_upload_raw TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_modified_at_novel_chapters
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_modified_at_novel_chapters
                        |AFTER UPDATE OF novel_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, date_upload_raw ON novel_chapters
                        |FOR EACH ROW
                        |BEGIN
                        |  UPDATE novel_chapters
                        |  SET last_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                }
                // Creates translation_queue without the batch columns, which step 12 appends, and
                // adds the status and chapter_id indexes. This plain CREATE TABLE throws if the
                // table already exists.
                if (oldVersion <= 4 && newVersion > 4) {
                    driver.execute(null, """
                        |CREATE TABLE translation_queue(
                        |    _id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,
                        |    chapter_id INTEGER NOT NULL UNIQUE,
                        |    novel_id INTEGER NOT NULL,
                        |    status INTEGER NOT NULL DEFAULT 0,
                        |    progress INTEGER NOT NULL DEFAULT 0,
                        |    error_message TEXT,
                        |    created_at INTEGER NOT NULL,
                        |    updated_at INTEGER NOT NULL DEFAULT 0,
                        |    retry_count INTEGER NOT NULL DEFAULT 0
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX translation_queue_status_index ON translation_queue(status)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX translation_queue_chapter_id_index ON translation_queue(chapter_id)
                        """.trimMargin(), 0)
                }
                // SQLite requires a non-null default when ALTER TABLE adds a NOT NULL column. The
                // 0 fills every existing category row.
                if (oldVersion <= 5 && newVersion > 5) {
                    driver.execute(null, """
                        |ALTER TABLE categories ADD COLUMN hidden_from_home_hub INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // Adds the same column to novel_categories as a step of its own.
                if (oldVersion <= 6 && newVersion > 6) {
                    driver.execute(null, """
                        |ALTER TABLE novel_categories ADD COLUMN hidden_from_home_hub INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // Creates novel_series with only its first seven columns. Steps 8 and 9 later add
                // pinned, cover_mode and cover_entry_id in the order create lists them. The same
                // step creates the entries table and its two indexes.
                if (oldVersion <= 7 && newVersion > 7) {
                    driver.execute(null, """
                        |CREATE TABLE novel_series (
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    title TEXT NOT NULL,
                        |    description TEXT,
                        |    category_id INTEGER NOT NULL DEFAULT 0,
                        |    sort_order INTEGER NOT NULL DEFAULT 0,
                        |    date_added INTEGER NOT NULL DEFAULT 0,
                        |    cover_last_modified INTEGER NOT NULL DEFAULT 0
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX novel_series_category_index ON novel_series(category_id)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE novel_series_entries (
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    series_id INTEGER NOT NULL,
                        |    novel_id INTEGER NOT NULL,
                        |    position INTEGER NOT NULL DEFAULT 0,
                        |    FOREIGN KEY(series_id) REFERENCES novel_series(_id) ON DELETE CASCADE,
                        |    FOREIGN KEY(novel_id) REFERENCES novels(_id) ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE UNIQUE INDEX novel_series_entries_novel_id ON novel_series_entries(novel_id)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX novel_series_entries_series_id ON novel_series_entries(series_id)
                        """.trimMargin(), 0)
                }
                // Relies on novel_series from step 7. A file older than 8 has already passed step
                // 7, either earlier in the same call or in an earlier call.
                if (oldVersion <= 8 && newVersion > 8) {
                    driver.execute(null, """
                        |ALTER TABLE novels ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE novel_series ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // cover_entry_id has no default, so existing series get NULL in it.
                if (oldVersion <= 9 && newVersion > 9) {
                    driver.execute(null, """
                        |ALTER TABLE novel_series ADD COLUMN cover_mode INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE novel_series ADD COLUMN cover_entry_id INTEGER
                        """.trimMargin(), 0)
                }
                // Matches the novel_sync table in create, including the REPLACE rule on the pair.
                if (oldVersion <= 10 && newVersion > 10) {
                    driver.execute(null, """
                        |CREATE TABLE novel_sync(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    novel_id INTEGER NOT NULL,
                        |    sync_id INTEGER NOT NULL,
                        |    remote_id INTEGER NOT NULL,
                        |    library_id INTEGER,
                        |    title TEXT NOT NULL,
                        |    last_chapter_read REAL NOT NULL,
                        |    total_chapters INTEGER NOT NULL,
                        |    status INTEGER NOT NULL,
                        |    score REAL NOT NULL,
                        |    remote_url TEXT NOT NULL,
                        |    start_date INTEGER NOT NULL,
                        |    finish_date INTEGER NOT NULL,
                        |    private INTEGER DEFAULT 0 NOT NULL,
                        |    UNIQUE (novel_id, sync_id) ON CONFLICT REPLACE,
                        |    FOREIGN KEY(novel_id) REFERENCES novels (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                }
                // Matches the omni_rules table in create.
                if (oldVersion <= 11 && newVersion > 11) {
                    driver.execute(null, """
                        |CREATE TABLE omni_rules (
                        |    domain TEXT NOT NULL PRIMARY KEY,
                        |    title_selector TEXT,
                        |    author_selector TEXT,
                        |    cover_selector TEXT,
                        |    description_selector TEXT,
                        |    chapter_list_selector TEXT NOT NULL,
                        |    chapter_name_selector TEXT,
                        |    chapter_url_selector TEXT,
                        |    pagination_selector TEXT,
                        |    pagination_type TEXT NOT NULL,
                        |    content_selector TEXT NOT NULL,
                        |    remove_selectors TEXT
                        |)
                        """.trimMargin(), 0)
                }
                // ALTER TABLE appends the three batch columns at the end of the queue table from
                // step 4. Existing rows get the defaults for batch_token and batch_order and NULL
                // for profile_snapshot_json. The step then creates translation_batch_state and the
                // two batch indexes.
                if (oldVersion <= 12 && newVersion > 12) {
                    driver.execute(null, """
                        |ALTER TABLE translation_queue ADD COLUMN batch_token TEXT NOT NULL DEFAULT ''
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE translation_queue ADD COLUMN batch_order INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE translation_queue ADD COLUMN profile_snapshot_json TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE translation_batch_state(
                        |    batch_token TEXT NOT NULL PRIMARY KEY,
                        |    novel_id INTEGER NOT NULL,
                        |    status INTEGER NOT NULL DEFAULT 0,
                        |    total INTEGER NOT NULL DEFAULT 0,
                        |    enqueued INTEGER NOT NULL DEFAULT 0,
                        |    skipped INTEGER NOT NULL DEFAULT 0,
                        |    completed INTEGER NOT NULL DEFAULT 0,
                        |    failed INTEGER NOT NULL DEFAULT 0,
                        |    last_successful_chapter_id INTEGER,
                        |    created_at INTEGER NOT NULL,
                        |    updated_at INTEGER NOT NULL DEFAULT 0
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX translation_queue_batch_token_index ON translation_queue(batch_token)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX translation_queue_batch_order_index ON translation_queue(batch_token, status, batch_order, created_at)
                        """.trimMargin(), 0)
                }
                // The five custom_ columns are nullable with no default, so every existing novel
                // gets NULL in each of them.
                if (oldVersion <= 13 && newVersion > 13) {
                    driver.execute(null, """
                        |ALTER TABLE novels ADD COLUMN custom_title TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE novels ADD COLUMN custom_author TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE novels ADD COLUMN custom_description TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE novels ADD COLUMN custom_genre TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE novels ADD COLUMN custom_status INTEGER
                        """.trimMargin(), 0)
                }
                // IF NOT EXISTS is used throughout, so the step succeeds whether or not the file
                // already has these indexes. It drops novel_history_chapter_id_index, which create
                // never builds, and recreates the favorite trigger so that it matches create.
                if (oldVersion <= 14 && newVersion > 14) {
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS novel_chapters_url_index ON novel_chapters(url)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS novel_history_last_read_index ON novel_history(last_read DESC)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS novel_excluded_scanlators_novel_id_scanlator_index ON novel_excluded_scanlators(novel_id, scanlator)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP INDEX IF EXISTS novel_history_chapter_id_index
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS novels_favorite_modified_at_index ON novels(favorite_modified_at DESC)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_favorite_at_novels
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_favorite_at_novels
                        |AFTER UPDATE OF favorite ON novels
                        |FOR EACH ROW
                        |WHEN old.favorite != new.favorite
                        |BEGIN
                        |  UPDATE novels
                        |  SET favorite_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                }
                // SQLite's ALTER TABLE ADD COLUMN has no IF NOT EXISTS form, so this step throws
                // on a table that already has repo_name.
                if (oldVersion <= 15 && newVersion > 15) {
                    driver.execute(null, """
                        |ALTER TABLE novel_plugins ADD COLUMN repo_name TEXT
                        """.trimMargin(), 0)
                }
                // Like step 15, this step throws if version_name is already present.
                if (oldVersion <= 16 && newVersion > 16) {
                    driver.execute(null, """
                        |ALTER TABLE novel_plugins ADD COLUMN version_name TEXT
                        """.trimMargin(), 0)
                }
                // IF NOT EXISTS lets this step succeed on a file that already holds the table.
                if (oldVersion <= 17 && newVersion > 17) {
                    driver.execute(null, """
                        |CREATE TABLE IF NOT EXISTS novel_extension_repos (
                        |    base_url TEXT NOT NULL PRIMARY KEY,
                        |    name TEXT NOT NULL,
                        |    short_name TEXT,
                        |    website TEXT NOT NULL,
                        |    signing_key_fingerprint TEXT UNIQUE NOT NULL
                        |)
                        """.trimMargin(), 0)
                }
                // The layout matches extension_store in create, and IF NOT EXISTS keeps an
                // existing table as it is.
                if (oldVersion <= 18 && newVersion > 18) {
                    driver.execute(null, """
                        |CREATE TABLE IF NOT EXISTS extension_store(
                        |    index_url TEXT NOT NULL PRIMARY KEY,
                        |    name TEXT NOT NULL,
                        |    badge_label TEXT NOT NULL,
                        |    signing_key TEXT NOT NULL,
                        |    contact_website TEXT NOT NULL,
                        |    contact_discord TEXT,
                        |    is_legacy INTEGER NOT NULL,
                        |    extension_list_url TEXT
                        |)
                        """.trimMargin(), 0)
                }
            }
            }
            // Holds the version the schema has reached so far. It starts at oldVersion and ends at
            // the last callback's afterVersion + 1.
            var lastVersion = oldVersion
            callbacksToExecute
            .sortedWith(Comparator { o1, o2 -> (o1.afterVersion - o2.afterVersion).toInt() })
            .forEach {
                // Example: from 3 to 19 with callbacks at 5 and 10, steps 3 to 5 run, then the
                // first callback, then steps 6 to 10, then the second callback, and finally steps
                // 11 to 18.
                migrateSteps(lastVersion, it.afterVersion + 1)
                // The callback sees the schema at afterVersion + 1, before any later step has been
                // applied.
                it.block(driver)
                lastVersion = it.afterVersion + 1
            }
            // Runs the steps left after the last callback, or every step when no callback fell in
            // range.
            migrateSteps(lastVersion, newVersion)
        }
    }
}

/**
 * The adapter positions differ from the constructor's. The second argument becomes novelAdapter
 * and the third becomes historyAdapter, so callers must follow this function's parameter names,
 * not invoke's order.
 */
internal fun KClass<NovelDatabase>.newInstance(
  driver: AndroidSqliteDriver,
  novelsAdapter: Adapter,
  novel_chaptersAdapter: Adapter,
): NovelDatabase = NovelDatabaseImpl(driver, novel_chaptersAdapter, novelsAdapter)
