/*
 * Creates and upgrades the app's SQLite database with SQLDelight. The class passes one Android
 * SQLite driver to a set of generated query objects and gets transaction handling from
 * TransacterImpl. The nested Schema object describes the database at version 48. Schema.create
 * builds that whole layout in one pass and seeds a protected category row. Schema.migrate instead
 * moves an existing database forward one numbered step at a time, in ascending order, and runs any
 * AfterVersion callbacks right after the step they name. The triggers made here keep the timestamp
 * and version columns on mangas and chapters current as rows change.
 */
package tachiyomi.data.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import data.ChaptersQueries
import data.Excluded_scanlatorsQueries
import data.HistoryQueries
import data.Mangas
import data.MangasQueries
import data.SourcesQueries
import tachiyomi.data.Database
import view.LibraryViewQueries
import view.UpdatesViewQueries

/**
 * Both adapters have the type Mangas.Adapter. mangasAdapter goes only to the two history query
 * objects. libraryViewAdapter goes to the library-view and mangas query objects. Changing what the
 * caller passes for one adapter therefore affects only the objects listed against it below.
 * Nothing in this class keeps either adapter after construction.
 */
internal class DatabaseImpl(
    driver: AndroidSqliteDriver,
    mangasAdapter: Mangas.Adapter,
    libraryViewAdapter: Mangas.Adapter,
) : TransacterImpl(driver),
    Database{
    /**
     * Every query object below gets the same driver that TransacterImpl wraps. Statements issued
     * through any of them can therefore run inside one transaction started on this object.
     */
    override val categoriesQueries: SourcesQueries = SourcesQueries(driver, 1)
    override val chaptersQueries: ChaptersQueries = ChaptersQueries(driver)
    override val excluded_scanlatorsQueries: Excluded_scanlatorsQueries = Excluded_scanlatorsQueries(driver)
    override val extension_reposQueries: SourcesQueries = SourcesQueries(driver, 2)
    override val extension_storeQueries: SourcesQueries = SourcesQueries(driver, 3)
    override val external_metadata_cacheQueries: SourcesQueries = SourcesQueries(driver, 4)
    override val feed_saved_searchQueries: SourcesQueries = SourcesQueries(driver, 5)
    /**
     * historyQueries and historyViewQueries are two separate instances built with the same
     * arguments, so they share no state except the driver.
     */
    override val historyQueries: HistoryQueries = HistoryQueries(driver, mangasAdapter)
    override val historyViewQueries: HistoryQueries = HistoryQueries(driver, mangasAdapter)
    override val libraryViewQueries: LibraryViewQueries = LibraryViewQueries(driver, libraryViewAdapter, 0)
    override val manga_seriesQueries: SourcesQueries = SourcesQueries(driver, 6)
    override val manga_series_entriesQueries: SourcesQueries = SourcesQueries(driver, 7)
    override val manga_syncQueries: SourcesQueries = SourcesQueries(driver, 8)
    override val mangasQueries: MangasQueries = MangasQueries(driver, libraryViewAdapter)
    override val mangas_categoriesQueries: SourcesQueries = SourcesQueries(driver, 9)
    override val saved_searchQueries: SourcesQueries = SourcesQueries(driver, 10)
    override val sourcesQueries: SourcesQueries = SourcesQueries(driver, 0)
    override val updatesViewQueries: UpdatesViewQueries = UpdatesViewQueries(driver)

    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        // SQLDelight compares this number with the version stored in the database file. It must be
        // one past the highest step in migrate. The last step block is gated on oldVersion <= 47
        // and newVersion > 47, so every upgrade to 48 ends with that block. Raising the number
        // needs a new step block and the same change in create, because a fresh install runs only
        // create.
        override val version: Long
            get() = 48

        // The statements run in the order written, and each one needs the objects it names to
        // exist already: indexes and triggers come after their tables, and the seeding insert
        // comes last. Every call passes null as the statement identifier, so no prepared statement
        // is cached. Every call passes 0 as the parameter count, because none of these statements
        // bind arguments.
        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // hidden and hidden_from_home_hub default to 0. The seed insert at the end names only
            // _id, name, sort and flags, so it leaves both columns at 0.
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
            // When a manga row is deleted, its chapters go with it through ON DELETE CASCADE.
            // SQLite applies cascades only when foreign-key enforcement is on for the connection.
            // last_modified_at and version are raised by the chapter triggers below, and
            // is_syncing decides whether the version bump happens.
            driver.execute(null, """
                |CREATE TABLE chapters(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    manga_id INTEGER NOT NULL,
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
                |    last_modified_at INTEGER NOT NULL DEFAULT 0,
                |    version INTEGER NOT NULL DEFAULT 0,
                |    is_syncing INTEGER NOT NULL DEFAULT 0,
                |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // The table has no primary key or uniqueness rule, so the same (manga_id, scanlator)
            // pair can be stored twice. libraryView still counts correctly in that case, because
            // any chapter that matches an exclusion row is dropped by its IS NULL filter, however
            // many rows it matched.
            driver.execute(null, """
                |CREATE TABLE excluded_scanlators(
                |    manga_id INTEGER NOT NULL,
                |    scanlator TEXT NOT NULL,
                |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // base_url is the key and signing_key_fingerprint is UNIQUE. Inserting a second repo
            // with a fingerprint already stored fails unless the statement carries its own
            // conflict clause.
            driver.execute(null, """
                |CREATE TABLE extension_repos (
                |    base_url TEXT NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    short_name TEXT,
                |    website TEXT NOT NULL,
                |    signing_key_fingerprint TEXT UNIQUE NOT NULL
                |)
                """.trimMargin(), 0)
            // is_legacy is NOT NULL with no default, so every insert must supply it.
            // contact_discord and extension_list_url are the only optional columns.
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
            // AUTOINCREMENT stops deleted _id values from being handed out again. The UNIQUE
            // triple allows one cached row per content_type, media_id and source: a second insert
            // for the same triple fails unless it uses a conflict clause. is_manual_match is
            // nullable, with 0 written when an insert leaves it out.
            driver.execute(null, """
                |CREATE TABLE external_metadata_cache (
                |    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                |    content_type TEXT NOT NULL,
                |    media_id INTEGER NOT NULL,
                |    source TEXT NOT NULL,
                |    remote_id INTEGER,
                |    score REAL,
                |    format TEXT,
                |    status TEXT,
                |    cover_url TEXT,
                |    cover_url_fallback TEXT,
                |    search_query TEXT NOT NULL,
                |    updated_at INTEGER NOT NULL,
                |    is_manual_match INTEGER DEFAULT 0,
                |    UNIQUE(content_type, media_id, source)
                |)
                """.trimMargin(), 0)
            // saved_search is a plain nullable integer with no foreign key. Deleting a
            // saved_search row therefore leaves feed rows that still hold its id. global defaults
            // to 1, and feed_order, media_type and listing_type default to 0.
            driver.execute(null, """
                |CREATE TABLE feed_saved_search (
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    source INTEGER NOT NULL,
                |    media_type INTEGER NOT NULL DEFAULT 0,
                |    listing_type INTEGER NOT NULL DEFAULT 0,
                |    saved_search INTEGER,
                |    global INTEGER NOT NULL DEFAULT 1,
                |    feed_order INTEGER NOT NULL DEFAULT 0
                |)
                """.trimMargin(), 0)
            // Because chapter_id is UNIQUE, each chapter has at most one history row. Deleting a
            // manga cascades to its chapters and then to their history rows, as long as foreign
            // keys are enforced.
            driver.execute(null, """
                |CREATE TABLE history(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    chapter_id INTEGER NOT NULL UNIQUE,
                |    last_read INTEGER,
                |    time_read INTEGER NOT NULL,
                |    FOREIGN KEY(chapter_id) REFERENCES chapters (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // category_id has no foreign key, so deleting a category leaves series rows that still
            // hold its id. cover_entry_id is the only nullable integer column.
            driver.execute(null, """
                |CREATE TABLE manga_series (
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
            // Deleting either the series or the manga removes the entry row. Together with the
            // unique index on manga_id below, each manga can be in at most one series.
            driver.execute(null, """
                |CREATE TABLE manga_series_entries (
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    series_id INTEGER NOT NULL,
                |    manga_id INTEGER NOT NULL,
                |    position INTEGER NOT NULL DEFAULT 0,
                |    FOREIGN KEY(series_id) REFERENCES manga_series(_id) ON DELETE CASCADE,
                |    FOREIGN KEY(manga_id) REFERENCES mangas(_id) ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // UNIQUE ... ON CONFLICT REPLACE turns a second insert for an existing (manga_id,
            // sync_id) into a replacement. SQLite deletes the old row and then inserts the new
            // one. For example, inserting manga 5 with sync_id 2 twice leaves one row, holding the
            // second insert's values.
            driver.execute(null, """
                |CREATE TABLE manga_sync(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    manga_id INTEGER NOT NULL,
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
                |    UNIQUE (manga_id, sync_id) ON CONFLICT REPLACE,
                |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // A fresh database and an upgraded one must end up with the same column order. Here
            // notes sits right after description, as step 42 rebuilds it, and the custom_ columns
            // come last, where step 44's ADD COLUMN statements append them. rating defaults to
            // -1.0, matching step 34.
            driver.execute(null, """
                |CREATE TABLE mangas(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    source INTEGER NOT NULL,
                |    url TEXT NOT NULL,
                |    artist TEXT,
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
                |    rating REAL NOT NULL DEFAULT -1.0,
                |    pinned INTEGER NOT NULL DEFAULT 0,
                |    custom_title TEXT,
                |    custom_artist TEXT,
                |    custom_author TEXT,
                |    custom_description TEXT,
                |    custom_genre TEXT,
                |    custom_status INTEGER
                |)
                """.trimMargin(), 0)
            // Both foreign keys cascade, so removing either the category or the manga removes the
            // link row. Nothing stops the same manga and category pair from being linked twice.
            // libraryView would then show that manga twice in that category.
            driver.execute(null, """
                |CREATE TABLE mangas_categories(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    manga_id INTEGER NOT NULL,
                |    category_id INTEGER NOT NULL,
                |    FOREIGN KEY(category_id) REFERENCES categories (_id)
                |    ON DELETE CASCADE,
                |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // query and filters_json are optional, while source and name are required. media_type
            // defaults to 0, the same default step 42 uses for rows upgraded from earlier
            // versions.
            driver.execute(null, """
                |CREATE TABLE saved_search(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    source INTEGER NOT NULL,
                |    media_type INTEGER NOT NULL DEFAULT 0,
                |    name TEXT NOT NULL,
                |    query TEXT,
                |    filters_json TEXT
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE sources(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    lang TEXT NOT NULL,
                |    name TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            // The inner joins limit the view to chapters that have a history row and belong to an
            // existing manga. The max_last_read table groups history by manga and takes
            // MAX(last_read). SQLite fills the bare chapters._id from the row that holds that
            // maximum. Every row of one manga therefore carries the same maxReadAt and
            // maxReadAtChapterId. Example: history on chapters 7 and 9 with last_read 100 and 250
            // gives two rows, both with maxReadAt 250 and maxReadAtChapterId 9.
            driver.execute(null, """
                |CREATE VIEW historyView AS
                |SELECT
                |    history._id AS id,
                |    mangas._id AS mangaId,
                |    chapters._id AS chapterId,
                |    mangas.title,
                |    mangas.thumbnail_url AS thumbnailUrl,
                |    mangas.source,
                |    mangas.favorite,
                |    mangas.cover_last_modified,
                |    chapters.chapter_number AS chapterNumber,
                |    history.last_read AS readAt,
                |    history.time_read AS readDuration,
                |    max_last_read.last_read AS maxReadAt,
                |    max_last_read.chapter_id AS maxReadAtChapterId
                |FROM mangas
                |JOIN chapters
                |ON mangas._id = chapters.manga_id
                |JOIN history
                |ON chapters._id = history.chapter_id
                |JOIN (
                |    SELECT chapters.manga_id,chapters._id AS chapter_id, MAX(history.last_read) AS last_read
                |    FROM chapters JOIN history
                |    ON chapters._id = history.chapter_id
                |    GROUP BY chapters.manga_id
                |) AS max_last_read
                |ON chapters.manga_id = max_last_read.manga_id
                """.trimMargin(), 0)
            // Only favorites appear. The C table counts each manga's chapters, leaving out any
            // chapter whose scanlator is excluded for that manga; a chapter with a NULL scanlator
            // never matches, so it is always counted. Example: 5 chapters, 2 of them by an
            // excluded scanlator, with 1 of the other 3 read, give totalCount 3 and readCount 1. A
            // favorite with no chapters gets 0 in every count through coalesce. A manga in two
            // categories yields two rows; one with no category yields one row with category 0.
            driver.execute(null, """
                |CREATE VIEW libraryView AS
                |SELECT
                |    M.*,
                |    coalesce(C.total, 0) AS totalCount,
                |    coalesce(C.readCount, 0) AS readCount,
                |    coalesce(C.latestUpload, 0) AS latestUpload,
                |    coalesce(C.fetchedAt, 0) AS chapterFetchedAt,
                |    coalesce(C.lastRead, 0) AS lastRead,
                |    coalesce(C.bookmarkCount, 0) AS bookmarkCount,
                |    coalesce(MC.category_id, 0) AS category
                |FROM mangas M
                |LEFT JOIN(
                |    SELECT
                |        chapters.manga_id,
                |        count(*) AS total,
                |        sum(read) AS readCount,
                |        coalesce(max(chapters.date_upload), 0) AS latestUpload,
                |        coalesce(max(history.last_read), 0) AS lastRead,
                |        coalesce(max(chapters.date_fetch), 0) AS fetchedAt,
                |        sum(chapters.bookmark) AS bookmarkCount
                |    FROM chapters
                |    LEFT JOIN excluded_scanlators
                |    ON chapters.manga_id = excluded_scanlators.manga_id
                |    AND chapters.scanlator = excluded_scanlators.scanlator
                |    LEFT JOIN history
                |    ON chapters._id = history.chapter_id
                |    WHERE excluded_scanlators.scanlator IS NULL
                |    GROUP BY chapters.manga_id
                |) AS C
                |ON M._id = C.manga_id
                |LEFT JOIN mangas_categories AS MC
                |ON MC.manga_id = M._id
                |WHERE M.favorite = 1
                """.trimMargin(), 0)
            // Lists chapters of favorite mangas fetched after the manga was added, newest fetch
            // first. Example: a manga added at 1000 with chapters fetched at 1000 and 2000 shows
            // only the chapter fetched at 2000, because the test is strictly greater. The bare
            // column names favorite, date_fetch and date_added each exist in only one of the two
            // tables, so they resolve without a table prefix.
            driver.execute(null, """
                |CREATE VIEW updatesView AS
                |SELECT
                |    mangas._id AS mangaId,
                |    mangas.title AS mangaTitle,
                |    chapters._id AS chapterId,
                |    chapters.name AS chapterName,
                |    chapters.scanlator,
                |    chapters.read,
                |    chapters.bookmark,
                |    chapters.last_page_read,
                |    mangas.source,
                |    mangas.favorite,
                |    mangas.thumbnail_url AS thumbnailUrl,
                |    mangas.cover_last_modified AS coverLastModified,
                |    chapters.date_upload AS dateUpload,
                |    chapters.date_fetch AS datefetch
                |FROM mangas JOIN chapters
                |ON mangas._id = chapters.manga_id
                |WHERE favorite = 1
                |AND date_fetch > date_added
                |ORDER BY date_fetch DESC
                """.trimMargin(), 0)
            // The trigger runs before each row delete. If the row's _id is 0 or below, it aborts
            // the statement and SQLite undoes that statement's changes. Example: DELETE FROM
            // categories with no WHERE clause fails as a whole once it reaches row 0, while
            // deleting the row with _id 5 alone goes through.
            driver.execute(null, """
                |CREATE TRIGGER IF NOT EXISTS system_category_delete_trigger BEFORE DELETE
                |ON categories
                |BEGIN SELECT CASE
                |    WHEN old._id <= 0 THEN
                |        RAISE(ABORT, "System category can't be deleted")
                |    END;
                |END
                """.trimMargin(), 0)
            // This index covers every chapter row. chapters_unread_by_manga_index below also
            // starts with manga_id but holds only unread rows.
            driver.execute(null, "CREATE INDEX chapters_manga_id_index ON chapters(manga_id)", 0)
            // Being a partial index, it holds only rows with read = 0. SQLite uses it only for
            // queries whose WHERE clause implies read = 0.
            driver.execute(null, "CREATE INDEX chapters_unread_by_manga_index ON chapters(manga_id, read) WHERE read = 0", 0)
            // Step 46 makes the same index with IF NOT EXISTS, so upgraded databases end up with
            // it under this name.
            driver.execute(null, "CREATE INDEX chapters_url_index ON chapters(url)", 0)
            // After any update to a chapter, this sets last_modified_at to the current Unix time
            // in seconds. strftime returns text, and the INTEGER column affinity stores it as an
            // integer. With SQLite's default of recursive triggers off, the UPDATE inside the
            // trigger does not fire this trigger again.
            driver.execute(null, """
                |CREATE TRIGGER update_last_modified_at_chapters
                |AFTER UPDATE ON chapters
                |FOR EACH ROW
                |BEGIN
                |  UPDATE chapters
                |  SET last_modified_at = strftime('%s', 'now')
                |  WHERE _id = new._id;
                |END
                """.trimMargin(), 0)
            // Fires only when is_syncing is 0 and read, bookmark or last_page_read changed.
            // Example: marking chapter 12 read raises its version from 3 to 4. Its manga's version
            // also goes up by one, but only if that manga's is_syncing is 0. Updating only the
            // name, or any update with is_syncing = 1, leaves both versions alone.
            driver.execute(null, """
                |CREATE TRIGGER update_chapter_and_manga_version AFTER UPDATE ON chapters
                |WHEN new.is_syncing = 0 AND (
                |    new.read != old.read OR
                |    new.bookmark != old.bookmark OR
                |    new.last_page_read != old.last_page_read
                |)
                |BEGIN
                |    -- Update the chapter version
                |    UPDATE chapters SET version = version + 1
                |    WHERE _id = new._id;
                |
                |    -- Update the manga version
                |    UPDATE mangas SET version = version + 1
                |    WHERE _id = new.manga_id AND (SELECT is_syncing FROM mangas WHERE _id = new.manga_id) = 0;
                |END
                """.trimMargin(), 0)
            driver.execute(null, "CREATE INDEX excluded_scanlators_manga_id_index ON excluded_scanlators(manga_id)", 0)
            // Its two columns match libraryView's join condition on manga_id and scanlator. The
            // single-column index above serves lookups by manga_id alone.
            driver.execute(null, "CREATE INDEX excluded_scanlators_manga_id_scanlator_index ON excluded_scanlators(manga_id, scanlator)", 0)
            driver.execute(null, """
                |CREATE INDEX idx_external_metadata_cache_media_id
                |    ON external_metadata_cache(content_type, media_id, source)
                """.trimMargin(), 0)
            // Keeps queries that filter or sort cache rows by updated_at from scanning the whole
            // table.
            driver.execute(null, """
                |CREATE INDEX idx_external_metadata_cache_updated_at
                |    ON external_metadata_cache(updated_at)
                """.trimMargin(), 0)
            // The index is kept in descending last_read order, the order a newest-first listing
            // reads it in.
            driver.execute(null, "CREATE INDEX history_last_read_index ON history(last_read DESC)", 0)
            driver.execute(null, "CREATE INDEX manga_series_category_index ON manga_series(category_id)", 0)
            // Being UNIQUE, it rejects a second entry for a manga already in any series. An insert
            // for that manga_id fails until its earlier entry is removed.
            driver.execute(null, "CREATE UNIQUE INDEX manga_series_entries_manga_id ON manga_series_entries(manga_id)", 0)
            driver.execute(null, "CREATE INDEX manga_series_entries_series_id ON manga_series_entries(series_id)", 0)
            // Only rows with favorite = 1 are indexed, so it helps only queries that state
            // favorite = 1, such as libraryView's filter.
            driver.execute(null, "CREATE INDEX library_favorite_index ON mangas(favorite) WHERE favorite = 1", 0)
            driver.execute(null, "CREATE INDEX mangas_url_index ON mangas(url)", 0)
            // Rows that were never favorited hold NULL here. SQLite sorts NULLs first in ascending
            // order, so in this descending index they come last.
            driver.execute(null, "CREATE INDEX mangas_favorite_modified_at_index ON mangas(favorite_modified_at DESC)", 0)
            // Fires only when favorite is named in the UPDATE and its value actually changes.
            // Example: setting favorite from 0 to 1 stamps favorite_modified_at with the current
            // seconds. Writing 1 over 1 leaves the stamp as it was.
            driver.execute(null, """
                |CREATE TRIGGER update_last_favorite_at_mangas
                |AFTER UPDATE OF favorite ON mangas
                |FOR EACH ROW
                |WHEN old.favorite != new.favorite
                |BEGIN
                |  UPDATE mangas
                |  SET favorite_modified_at = strftime('%s', 'now')
                |  WHERE _id = new._id;
                |END
                """.trimMargin(), 0)
            // Stamps last_modified_at on every row update, whichever columns changed. This
            // includes the updates made by the other mangas triggers.
            driver.execute(null, """
                |CREATE TRIGGER update_last_modified_at_mangas
                |AFTER UPDATE ON mangas
                |FOR EACH ROW
                |BEGIN
                |  UPDATE mangas
                |  SET last_modified_at = strftime('%s', 'now')
                |  WHERE _id = new._id;
                |END
                """.trimMargin(), 0)
            // Adds one to version when is_syncing is 0 and url, description, notes or favorite
            // differ. Because != with a NULL side yields NULL, a description going from NULL to
            // text, or back, does not count. Example: changing notes from '' to 'x' raises version
            // from 2 to 3.
            driver.execute(null, """
                |CREATE TRIGGER update_manga_version AFTER UPDATE ON mangas
                |BEGIN
                |    UPDATE mangas SET version = version + 1
                |    WHERE _id = new._id AND new.is_syncing = 0 AND (
                |    new.url != old.url OR
                |    new.description != old.description OR
                |    new.notes != old.notes OR
                |    new.favorite != old.favorite
                |);
                |END
                """.trimMargin(), 0)
            // Only inserts into mangas_categories raise the manga's version. Deleting or updating
            // a link row does not. Nothing happens while the manga's is_syncing is 1.
            driver.execute(null, """
                |CREATE TRIGGER insert_manga_category_update_version AFTER INSERT ON mangas_categories
                |BEGIN
                |    UPDATE mangas
                |    SET version = version + 1
                |    WHERE _id = new.manga_id AND (SELECT is_syncing FROM mangas WHERE _id = new.manga_id) = 0;
                |END
                """.trimMargin(), 0)
            // Seeds the category row with _id 0, which the delete trigger above refuses to remove.
            // OR IGNORE leaves an existing row 0 untouched instead of failing on the key.
            driver.execute(null, "INSERT OR IGNORE INTO categories(_id, name, sort, flags) VALUES (0, \"\", -1, 0)", 0)
            return QueryResult.Unit
        }

        // SQLDelight calls this with the database's stored version as oldVersion. This method
        // opens no transaction of its own. If a statement throws, the exception leaves the method,
        // and statements already run stay applied unless the caller's transaction rolls them back.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            // lastVersion marks how far the callback loop has already moved the schema.
            var lastVersion = oldVersion

            // Every callback whose afterVersion lies in oldVersion..<newVersion runs in ascending
            // order, each right after the schema steps up to its afterVersion have run. For example, old 40 and new
            // 48 admit callbacks at 40 through 47, and one at 45 runs before one at 46 whatever
            // order they were passed in.
            callbacks
                .filter { it.afterVersion in oldVersion..<newVersion }
                .sortedBy(AfterVersion::afterVersion)
                .forEach { callback ->
                    migrate(driver, lastVersion, callback.afterVersion + 1)
                    // Runs after the inner migrate call, which had no callbacks, has applied the
                    // steps below afterVersion + 1. Example: oldVersion 40, newVersion 48 and a
                    // callback at 44. The inner call migrate(40, 45) runs blocks 40 through 44, so
                    // this block sees the version 45 layout.
                    callback.block(driver)
                    // lastVersion ends one past the highest callback that ran, and the remaining
                    // built-in steps then run from there.
                    lastVersion = callback.afterVersion + 1
                }
            // Finishes the remaining steps through a call with no callbacks, then returns so the
            // blocks below do not run a second time. Continuing the example, migrate(45, 48) runs
            // blocks 45, 46 and 47. If the last callback was at 47, lastVersion is 48, and that
            // call does nothing because 48 < 48 is false.
            if (lastVersion != oldVersion) {
                return migrate(driver, lastVersion, newVersion)
            }

            // Reached only when no callback ran, so lastVersion still equals oldVersion. The guard
            // makes a call with oldVersion at or above newVersion a no-op.
            if (lastVersion < newVersion) {
                // Every block tests oldVersion <= N and newVersion > N, so block N runs exactly
                // when the upgrade crosses from N to N + 1. The blocks run top to bottom in
                // ascending N, and each relies on the layout the earlier ones leave. Example:
                // oldVersion 20 with newVersion 23 runs blocks 20, 21 and 22 and skips the rest.
                // Block 1 adds source_order, with 0 for existing chapters.
                if (oldVersion <= 1 && newVersion > 1) {
                    driver.execute(null, """
                        |ALTER TABLE chapters
                        |ADD COLUMN source_order INTEGER DEFAULT 0
                        """.trimMargin(), 0)
                    // Changes thumbnail_url only for mangas whose source is 4, by plain substring
                    // replacement. Rows without the substring keep their value, and a NULL
                    // thumbnail_url stays NULL.
                    driver.execute(null, """
                        |UPDATE mangas
                        |SET thumbnail_url = replace(thumbnail_url, '93.174.95.110', 'kissmanga.com')
                        |WHERE source = 4
                        """.trimMargin(), 0)
                }
                // Creates history with history_-prefixed, nullable last_read and time_read
                // columns. Block 14 rebuilds it with the same definition. Block 15 renames the
                // columns and makes them NOT NULL.
                if (oldVersion <= 2 && newVersion > 2) {
                    driver.execute(null, """
                        |CREATE TABLE history(
                        |    history_id INTEGER NOT NULL PRIMARY KEY,
                        |    history_chapter_id INTEGER NOT NULL UNIQUE,
                        |    history_last_read INTEGER,
                        |    history_time_read INTEGER,
                        |    FOREIGN KEY(history_chapter_id) REFERENCES chapters (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, "CREATE INDEX history_history_chapter_id_index ON history(history_chapter_id)", 0)
                }
                // ADD COLUMN fills existing rows with the default, so every old chapter reads
                // bookmark 0. The column stays nullable until block 14 rebuilds chapters with NOT
                // NULL.
                if (oldVersion <= 3 && newVersion > 3) {
                    driver.execute(null, """
                        |ALTER TABLE chapters
                        |ADD COLUMN bookmark INTEGER DEFAULT 0
                        """.trimMargin(), 0)
                }
                // Existing chapters get a NULL scanlator. The column stays nullable in every later
                // layout.
                if (oldVersion <= 4 && newVersion > 4) {
                    driver.execute(null, """
                        |ALTER TABLE chapters
                        |ADD COLUMN scanlator TEXT DEFAULT NULL
                        """.trimMargin(), 0)
                }
                // Existing sync rows get remote_url ''. That value lets block 12's copy into a NOT
                // NULL remote_url column succeed for them.
                if (oldVersion <= 5 && newVersion > 5) {
                    driver.execute(null, """
                        |ALTER TABLE manga_sync
                        |ADD COLUMN remote_url TEXT DEFAULT ''
                        """.trimMargin(), 0)
                }
                // library_id is added as a nullable column with no default, so existing sync rows
                // hold NULL.
                if (oldVersion <= 6 && newVersion > 6) {
                    driver.execute(null, """
                        |ALTER TABLE manga_sync
                        |ADD COLUMN library_id INTEGER
                        """.trimMargin(), 0)
                }
                // IF EXISTS lets a database without the old index upgrade without error. The two
                // partial indexes made here match the ones create builds.
                if (oldVersion <= 7 && newVersion > 7) {
                    driver.execute(null, "DROP INDEX IF EXISTS mangas_favorite_index", 0)
                    driver.execute(null, """
                        |CREATE INDEX library_favorite_index
                        |ON mangas(favorite)
                        |WHERE favorite = 1
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX chapters_unread_by_manga_index
                        |ON chapters(manga_id, read)
                        |WHERE read = 0
                        """.trimMargin(), 0)
                }
                // SQLite accepts NOT NULL in ADD COLUMN only together with a non-null default.
                // Here that default is 0, which existing rows receive.
                if (oldVersion <= 8 && newVersion > 8) {
                    driver.execute(null, """
                        |ALTER TABLE manga_sync
                        |ADD COLUMN start_date INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE manga_sync
                        |ADD COLUMN finish_date INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // Existing mangas get cover_last_modified 0.
                if (oldVersion <= 9 && newVersion > 9) {
                    driver.execute(null, """
                        |ALTER TABLE mangas
                        |ADD COLUMN cover_last_modified INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                if (oldVersion <= 10 && newVersion > 10) {
                    driver.execute(null, """
                        |ALTER TABLE mangas
                        |ADD COLUMN date_added INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    // Fills date_added from the earliest date_fetch among the manga's chapters, or
                    // 0 if it has none. Example: chapters fetched at 500 and 300 give date_added
                    // 300.
                    driver.execute(null, """
                        |UPDATE mangas
                        |SET date_added = coalesce((
                        |    SELECT MIN(date_fetch)
                        |    FROM chapters C
                        |    WHERE C.manga_id = mangas._id
                        |), 0)
                        """.trimMargin(), 0)
                }
                // next_update is added nullable, with 0 for existing rows and for inserts that
                // leave it out.
                if (oldVersion <= 11 && newVersion > 11) {
                    driver.execute(null, """
                        |ALTER TABLE mangas
                        |ADD COLUMN next_update INTEGER DEFAULT 0
                        """.trimMargin(), 0)
                }
                // Rebuilds manga_sync to add NOT NULL rules and UNIQUE ... ON CONFLICT REPLACE.
                // SQLite cannot add these to an existing table, so the old table is renamed, a new
                // one is created, the rows are copied and the old table is dropped.
                if (oldVersion <= 12 && newVersion > 12) {
                    driver.execute(null, """
                        |ALTER TABLE manga_sync
                        |RENAME TO manga_sync_tmp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE manga_sync(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    manga_id INTEGER NOT NULL,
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
                        |    UNIQUE (manga_id, sync_id) ON CONFLICT REPLACE,
                        |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    // During the copy, the REPLACE rule applies. If two old rows share manga_id
                    // and sync_id, the one inserted later takes the place of the earlier one.
                    driver.execute(null, """
                        |INSERT INTO manga_sync(_id, manga_id, sync_id, remote_id, library_id, title, last_chapter_read, total_chapters, status, score, remote_url, start_date, finish_date)
                        |SELECT _id, manga_id, sync_id, remote_id, library_id, title, last_chapter_read, total_chapters, status, score, remote_url, start_date, finish_date
                        |FROM manga_sync_tmp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TABLE manga_sync_tmp
                        """.trimMargin(), 0)
                }
                if (oldVersion <= 13 && newVersion > 13) {
                    // Only chapters with date_upload 0 change. Example: date_upload 0 and
                    // date_fetch 1700 become date_upload 1700. Any non-zero date_upload stays as
                    // it was.
                    driver.execute(null, """
                        |UPDATE chapters
                        |SET date_upload = date_fetch
                        |WHERE date_upload = 0
                        """.trimMargin(), 0)
                }
                // Rebuilds mangas, categories, chapters, history, mangas_categories and manga_sync
                // into fixed layouts. ALTER TABLE ... RENAME keeps a table's indexes under their
                // old names. Those indexes are dropped first, because making them again on the new
                // tables would otherwise fail on duplicate names.
                if (oldVersion <= 14 && newVersion > 14) {
                    driver.execute(null, "DROP INDEX IF EXISTS chapters_manga_id_index", 0)
                    driver.execute(null, "DROP INDEX IF EXISTS chapters_unread_by_manga_index", 0)
                    driver.execute(null, "DROP INDEX IF EXISTS history_history_chapter_id_index", 0)
                    driver.execute(null, "DROP INDEX IF EXISTS library_favorite_index", 0)
                    driver.execute(null, "DROP INDEX IF EXISTS mangas_url_index", 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas
                        |RENAME TO manga_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE mangas(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    source INTEGER NOT NULL,
                        |    url TEXT NOT NULL,
                        |    artist TEXT,
                        |    author TEXT,
                        |    description TEXT,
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
                        |    date_added INTEGER NOT NULL
                        |)
                        """.trimMargin(), 0)
                    // The SELECT list copies columns by position, so it names the old columns in
                    // the new table's order. Any old column it leaves out is lost. Every copied
                    // row must hold no NULL in a column now declared NOT NULL, or the INSERT
                    // fails.
                    driver.execute(null, """
                        |INSERT INTO mangas
                        |SELECT _id,source,url,artist,author,description,genre,title,status,thumbnail_url,favorite,last_update,next_update,initialized,viewer,chapter_flags,cover_last_modified,date_added
                        |FROM manga_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE categories
                        |RENAME TO categories_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE categories(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    name TEXT NOT NULL,
                        |    sort INTEGER NOT NULL,
                        |    flags INTEGER NOT NULL
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |INSERT INTO categories
                        |SELECT _id,name,sort,flags
                        |FROM categories_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE chapters
                        |RENAME TO chapters_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE chapters(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    manga_id INTEGER NOT NULL,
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
                        |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    // chapters now declares bookmark and source_order NOT NULL. Earlier blocks
                    // added both with defaults, which filled the existing rows.
                    driver.execute(null, """
                        |INSERT INTO chapters
                        |SELECT _id,manga_id,url,name,scanlator,read,bookmark,last_page_read,chapter_number,source_order,date_fetch,date_upload
                        |FROM chapters_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE history
                        |RENAME TO history_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE history(
                        |    history_id INTEGER NOT NULL PRIMARY KEY,
                        |    history_chapter_id INTEGER NOT NULL UNIQUE,
                        |    history_last_read INTEGER,
                        |    history_time_read INTEGER,
                        |    FOREIGN KEY(history_chapter_id) REFERENCES chapters (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    // history keeps its prefixed, nullable columns through this rebuild. Block 15
                    // changes them.
                    driver.execute(null, """
                        |INSERT INTO history
                        |SELECT history_id, history_chapter_id, history_last_read, history_time_read
                        |FROM history_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas_categories
                        |RENAME TO mangas_categories_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE mangas_categories(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    manga_id INTEGER NOT NULL,
                        |    category_id INTEGER NOT NULL,
                        |    FOREIGN KEY(category_id) REFERENCES categories (_id)
                        |    ON DELETE CASCADE,
                        |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |INSERT INTO mangas_categories
                        |SELECT _id, manga_id, category_id
                        |FROM mangas_categories_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE manga_sync
                        |RENAME TO manga_sync_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE manga_sync(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    manga_id INTEGER NOT NULL,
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
                        |    UNIQUE (manga_id, sync_id) ON CONFLICT REPLACE,
                        |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |INSERT INTO manga_sync
                        |SELECT _id, manga_id, sync_id, remote_id, library_id, title, last_chapter_read, total_chapters, status, score, remote_url, start_date, finish_date
                        |FROM manga_sync_temp
                        """.trimMargin(), 0)
                    // These rebuild the indexes dropped at the start of this block, now on the new
                    // tables.
                    driver.execute(null, """
                        |CREATE INDEX chapters_manga_id_index ON chapters(manga_id)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX chapters_unread_by_manga_index ON chapters(manga_id, read) WHERE read = 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX history_history_chapter_id_index ON history(history_chapter_id)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX library_favorite_index ON mangas(favorite) WHERE favorite = 1
                        """.trimMargin(), 0)
                    driver.execute(null, "CREATE INDEX mangas_url_index ON mangas(url)", 0)
                    // This view reads the prefixed history columns of this layout. Block 15 drops
                    // it and creates it again once those columns are renamed.
                    driver.execute(null, """
                        |CREATE VIEW IF NOT EXISTS historyView AS
                        |SELECT
                        |history.history_id AS id,
                        |mangas._id AS mangaId,
                        |chapters._id AS chapterId,
                        |mangas.title,
                        |mangas.thumbnail_url AS thumbnailUrl,
                        |chapters.chapter_number AS chapterNumber,
                        |history.history_last_read AS readAt,
                        |max_last_read.history_last_read AS maxReadAt,
                        |max_last_read.history_chapter_id AS maxReadAtChapterId
                        |FROM mangas
                        |JOIN chapters
                        |ON mangas._id = chapters.manga_id
                        |JOIN history
                        |ON chapters._id = history.history_chapter_id
                        |JOIN (
                        |SELECT chapters.manga_id,chapters._id AS history_chapter_id, MAX(history.history_last_read) AS history_last_read
                        |FROM chapters JOIN history
                        |ON chapters._id = history.history_chapter_id
                        |GROUP BY chapters.manga_id
                        |) AS max_last_read
                        |ON chapters.manga_id = max_last_read.manga_id
                        """.trimMargin(), 0)
                    // The temporary tables are dropped from those that reference others down to
                    // those referenced: sync, category links, history, chapters, categories, then
                    // mangas.
                    driver.execute(null, """
                        |DROP TABLE IF EXISTS manga_sync_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TABLE IF EXISTS mangas_categories_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TABLE IF EXISTS history_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TABLE IF EXISTS chapters_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TABLE IF EXISTS categories_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TABLE IF EXISTS manga_temp
                        """.trimMargin(), 0)
                }
                // Drops the view and the index first, because both belong to or refer to the
                // history table being replaced. The index is made again at the end of the block
                // under the same name, on chapter_id.
                if (oldVersion <= 15 && newVersion > 15) {
                    driver.execute(null, "DROP INDEX IF EXISTS history_history_chapter_id_index", 0)
                    driver.execute(null, "DROP VIEW IF EXISTS historyView", 0)
                    driver.execute(null, """
                        |ALTER TABLE history
                        |RENAME TO history_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE history(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    chapter_id INTEGER NOT NULL UNIQUE,
                        |    last_read INTEGER NOT NULL,
                        |    time_read INTEGER NOT NULL,
                        |    FOREIGN KEY(chapter_id) REFERENCES chapters (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    // coalesce turns NULLs into 0 so the rows fit the new NOT NULL columns.
                    // Example: a row with history_last_read NULL and history_time_read 120 copies
                    // as last_read 0 and time_read 120.
                    driver.execute(null, """
                        |INSERT INTO history
                        |SELECT history_id, history_chapter_id, coalesce(history_last_read, 0), coalesce(history_time_read, 0)
                        |FROM history_temp
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE VIEW historyView AS
                        |SELECT
                        |    history._id AS id,
                        |    mangas._id AS mangaId,
                        |    chapters._id AS chapterId,
                        |    mangas.title,
                        |    mangas.thumbnail_url AS thumbnailUrl,
                        |    chapters.chapter_number AS chapterNumber,
                        |    history.last_read AS readAt,
                        |    history.time_read AS readDuration,
                        |    max_last_read.last_read AS maxReadAt,
                        |    max_last_read.chapter_id AS maxReadAtChapterId
                        |FROM mangas
                        |JOIN chapters
                        |ON mangas._id = chapters.manga_id
                        |JOIN history
                        |ON chapters._id = history.chapter_id
                        |JOIN (
                        |    SELECT chapters.manga_id,chapters._id AS chapter_id, MAX(history.last_read) AS last_read
                        |    FROM chapters JOIN history
                        |    ON chapters._id = history.chapter_id
                        |    GROUP BY chapters.manga_id
                        |) AS max_last_read
                        |ON chapters.manga_id = max_last_read.manga_id
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX history_history_chapter_id_index ON history(chapter_id)
                        """.trimMargin(), 0)
                }
                // Creates sources in the same form create uses.
                if (oldVersion <= 16 && newVersion > 16) {
                    driver.execute(null, """
                        |CREATE TABLE sources(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    lang TEXT NOT NULL,
                        |    name TEXT NOT NULL
                        |)
                        """.trimMargin(), 0)
                }
                // SQLite cannot alter a view, so it is dropped and made again, now with source,
                // favorite and cover_last_modified from mangas.
                if (oldVersion <= 17 && newVersion > 17) {
                    driver.execute(null, "DROP VIEW IF EXISTS historyView", 0)
                    driver.execute(null, """
                        |CREATE VIEW historyView AS
                        |SELECT
                        |    history._id AS id,
                        |    mangas._id AS mangaId,
                        |    chapters._id AS chapterId,
                        |    mangas.title,
                        |    mangas.thumbnail_url AS thumbnailUrl,
                        |    mangas.source,
                        |    mangas.favorite,
                        |    mangas.cover_last_modified,
                        |    chapters.chapter_number AS chapterNumber,
                        |    history.last_read AS readAt,
                        |    history.time_read AS readDuration,
                        |    max_last_read.last_read AS maxReadAt,
                        |    max_last_read.chapter_id AS maxReadAtChapterId
                        |FROM mangas
                        |JOIN chapters
                        |ON mangas._id = chapters.manga_id
                        |JOIN history
                        |ON chapters._id = history.chapter_id
                        |JOIN (
                        |    SELECT chapters.manga_id,chapters._id AS chapter_id, MAX(history.last_read) AS last_read
                        |    FROM chapters JOIN history
                        |    ON chapters._id = history.chapter_id
                        |    GROUP BY chapters.manga_id
                        |) AS max_last_read
                        |ON chapters.manga_id = max_last_read.manga_id
                        """.trimMargin(), 0)
                }
                // The first updatesView has no last_page_read column. Block 23 adds it.
                if (oldVersion <= 18 && newVersion > 18) {
                    driver.execute(null, """
                        |CREATE VIEW updatesView AS
                        |SELECT
                        |    mangas._id AS mangaId,
                        |    mangas.title AS mangaTitle,
                        |    chapters._id AS chapterId,
                        |    chapters.name AS chapterName,
                        |    chapters.scanlator,
                        |    chapters.read,
                        |    chapters.bookmark,
                        |    mangas.source,
                        |    mangas.favorite,
                        |    mangas.thumbnail_url AS thumbnailUrl,
                        |    mangas.cover_last_modified AS coverLastModified,
                        |    chapters.date_upload AS dateUpload,
                        |    chapters.date_fetch AS datefetch
                        |FROM mangas JOIN chapters
                        |ON mangas._id = chapters.manga_id
                        |WHERE favorite = 1
                        |AND date_fetch > date_added
                        |ORDER BY date_fetch DESC
                        """.trimMargin(), 0)
                }
                // Seeds category 0 and its delete guard. OR IGNORE and IF NOT EXISTS keep both
                // statements from failing if that row or that trigger is already there.
                if (oldVersion <= 19 && newVersion > 19) {
                    driver.execute(null, """
                        |INSERT OR IGNORE INTO categories(_id, name, sort, flags) VALUES (0, "", -1, 0)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER IF NOT EXISTS system_category_delete_trigger BEFORE DELETE
                        |ON categories
                        |BEGIN SELECT CASE
                        |    WHEN old._id <= 0 THEN
                        |        RAISE(ABORT, "System category can't be deleted")
                        |    END;
                        |END
                        """.trimMargin(), 0)
                }
                // Existing mangas get update_strategy 0.
                if (oldVersion <= 20 && newVersion > 20) {
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN update_strategy INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // This first libraryView reports unreadCount as total minus readCount. Its inner
                // max() values are not wrapped in coalesce, so only the outer coalesce turns a
                // missing chapter group into 0.
                if (oldVersion <= 21 && newVersion > 21) {
                    driver.execute(null, """
                        |CREATE VIEW libraryView AS
                        |SELECT
                        |    M.*,
                        |    coalesce(C.total - C.readCount, 0) AS unreadCount,
                        |    coalesce(C.readCount, 0) AS readCount,
                        |    coalesce(C.latestUpload, 0) AS latestUpload,
                        |    coalesce(C.fetchedAt, 0) AS chapterFetchedAt,
                        |    coalesce(C.lastRead, 0) AS lastRead,
                        |    COALESCE(MC.category_id, 0) AS category
                        |FROM mangas M
                        |LEFT JOIN mangas_categories AS MC
                        |ON MC.manga_id = M._id
                        |LEFT JOIN(
                        |    SELECT
                        |        chapters.manga_id,
                        |        count(*) AS total,
                        |        sum(read) AS readCount,
                        |        max(chapters.date_upload) AS latestUpload,
                        |        max(history.last_read) AS lastRead,
                        |        max(chapters.date_fetch) AS fetchedAt
                        |    FROM chapters
                        |    LEFT JOIN history
                        |    ON chapters._id = history.chapter_id
                        |    GROUP BY chapters.manga_id
                        |) AS C
                        |ON M._id = C.manga_id
                        |WHERE M.favorite = 1
                        """.trimMargin(), 0)
                }
                // DROP VIEW has no IF EXISTS here, so it expects the view from block 21 to be
                // there. The new view swaps unreadCount for totalCount, adds bookmarkCount and
                // joins categories after the chapter aggregate.
                if (oldVersion <= 22 && newVersion > 22) {
                    driver.execute(null, """
                        |DROP VIEW libraryView
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE VIEW libraryView AS
                        |SELECT
                        |    M.*,
                        |    coalesce(C.total, 0) AS totalCount,
                        |    coalesce(C.readCount, 0) AS readCount,
                        |    coalesce(C.latestUpload, 0) AS latestUpload,
                        |    coalesce(C.fetchedAt, 0) AS chapterFetchedAt,
                        |    coalesce(C.lastRead, 0) AS lastRead,
                        |    coalesce(C.bookmarkCount, 0) AS bookmarkCount,
                        |    coalesce(MC.category_id, 0) AS category
                        |FROM mangas M
                        |LEFT JOIN(
                        |    SELECT
                        |        chapters.manga_id,
                        |        count(*) AS total,
                        |        sum(read) AS readCount,
                        |        coalesce(max(chapters.date_upload), 0) AS latestUpload,
                        |        coalesce(max(history.last_read), 0) AS lastRead,
                        |        coalesce(max(chapters.date_fetch), 0) AS fetchedAt,
                        |        sum(chapters.bookmark) AS bookmarkCount
                        |    FROM chapters
                        |    LEFT JOIN history
                        |    ON chapters._id = history.chapter_id
                        |    GROUP BY chapters.manga_id
                        |) AS C
                        |ON M._id = C.manga_id
                        |LEFT JOIN mangas_categories AS MC
                        |ON MC.manga_id = M._id
                        |WHERE M.favorite = 1
                        """.trimMargin(), 0)
                }
                // Drops and recreates updatesView so that it includes chapters.last_page_read.
                if (oldVersion <= 23 && newVersion > 23) {
                    driver.execute(null, """
                        |DROP VIEW IF EXISTS updatesView
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE VIEW updatesView AS
                        |SELECT
                        |    mangas._id AS mangaId,
                        |    mangas.title AS mangaTitle,
                        |    chapters._id AS chapterId,
                        |    chapters.name AS chapterName,
                        |    chapters.scanlator,
                        |    chapters.read,
                        |    chapters.bookmark,
                        |    chapters.last_page_read,
                        |    mangas.source,
                        |    mangas.favorite,
                        |    mangas.thumbnail_url AS thumbnailUrl,
                        |    mangas.cover_last_modified AS coverLastModified,
                        |    chapters.date_upload AS dateUpload,
                        |    chapters.date_fetch AS datefetch
                        |FROM mangas JOIN chapters
                        |ON mangas._id = chapters.manga_id
                        |WHERE favorite = 1
                        |AND date_fetch > date_added
                        |ORDER BY date_fetch DESC
                        """.trimMargin(), 0)
                }
                // Existing mangas get calculate_interval 0.
                if (oldVersion <= 24 && newVersion > 24) {
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN calculate_interval INTEGER DEFAULT 0 NOT NULL
                        """.trimMargin(), 0)
                }
                // Existing categories get hidden 0.
                if (oldVersion <= 25 && newVersion > 25) {
                    driver.execute(null, """
                        |ALTER TABLE categories ADD COLUMN hidden INTEGER DEFAULT 0 NOT NULL
                        """.trimMargin(), 0)
                }
                // Adds last_modified_at to mangas, mangas_categories and chapters, and
                // favorite_modified_at to mangas. The UPDATEs below then fill them for existing
                // rows.
                if (oldVersion <= 26 && newVersion > 26) {
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN last_modified_at INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN favorite_modified_at INTEGER
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas_categories ADD COLUMN last_modified_at INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE chapters ADD COLUMN last_modified_at INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    // Every existing manga gets the upgrade time as last_modified_at. Only
                    // favorites get it as favorite_modified_at; the rest keep NULL.
                    driver.execute(null, """
                        |UPDATE mangas SET last_modified_at = strftime('%s', 'now')
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |UPDATE mangas SET favorite_modified_at = strftime('%s', 'now') WHERE favorite = 1
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |UPDATE mangas_categories SET last_modified_at = strftime('%s', 'now')
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |UPDATE chapters SET last_modified_at = strftime('%s', 'now')
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_modified_at_mangas
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_modified_at_mangas
                        |AFTER UPDATE ON mangas
                        |FOR EACH ROW
                        |BEGIN
                        |  UPDATE mangas
                        |  SET last_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_favorite_modified_at_mangas
                        """.trimMargin(), 0)
                    // This version fires on every UPDATE that names favorite, even when the value
                    // stays the same. Block 46 replaces it with update_last_favorite_at_mangas,
                    // which adds WHEN old.favorite != new.favorite.
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_favorited_at_mangas
                        |AFTER UPDATE OF favorite ON mangas
                        |BEGIN
                        |  UPDATE mangas
                        |  SET favorite_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_modified_at_chapters
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_modified_at_chapters
                        |AFTER UPDATE ON chapters
                        |FOR EACH ROW
                        |BEGIN
                        |  UPDATE chapters
                        |  SET last_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_modified_at_mangas_categories
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_modified_at_mangas_categories
                        |AFTER UPDATE ON mangas_categories
                        |FOR EACH ROW
                        |BEGIN
                        |  UPDATE mangas_categories
                        |  SET last_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                }
                // Adds excluded_scanlators and rebuilds libraryView so that chapters by an
                // excluded scanlator for that manga drop out of every count.
                if (oldVersion <= 27 && newVersion > 27) {
                    driver.execute(null, """
                        |CREATE TABLE excluded_scanlators(
                        |    manga_id INTEGER NOT NULL,
                        |    scanlator TEXT NOT NULL,
                        |    FOREIGN KEY(manga_id) REFERENCES mangas (_id)
                        |    ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX excluded_scanlators_manga_id_index ON excluded_scanlators(manga_id)
                        """.trimMargin(), 0)
                    driver.execute(null, "DROP VIEW IF EXISTS libraryView", 0)
                    driver.execute(null, """
                        |CREATE VIEW libraryView AS
                        |SELECT
                        |    M.*,
                        |    coalesce(C.total, 0) AS totalCount,
                        |    coalesce(C.readCount, 0) AS readCount,
                        |    coalesce(C.latestUpload, 0) AS latestUpload,
                        |    coalesce(C.fetchedAt, 0) AS chapterFetchedAt,
                        |    coalesce(C.lastRead, 0) AS lastRead,
                        |    coalesce(C.bookmarkCount, 0) AS bookmarkCount,
                        |    coalesce(MC.category_id, 0) AS category
                        |FROM mangas M
                        |LEFT JOIN(
                        |    SELECT
                        |        chapters.manga_id,
                        |        count(*) AS total,
                        |        sum(read) AS readCount,
                        |        coalesce(max(chapters.date_upload), 0) AS latestUpload,
                        |        coalesce(max(history.last_read), 0) AS lastRead,
                        |        coalesce(max(chapters.date_fetch), 0) AS fetchedAt,
                        |        sum(chapters.bookmark) AS bookmarkCount
                        |    FROM chapters
                        |    LEFT JOIN excluded_scanlators
                        |    ON chapters.manga_id = excluded_scanlators.manga_id
                        |    AND chapters.scanlator = excluded_scanlators.scanlator
                        |    LEFT JOIN history
                        |    ON chapters._id = history.chapter_id
                        |    WHERE excluded_scanlators.scanlator IS NULL
                        |    GROUP BY chapters.manga_id
                        |) AS C
                        |ON M._id = C.manga_id
                        |LEFT JOIN mangas_categories AS MC
                        |ON MC.manga_id = M._id
                        |WHERE M.favorite = 1
                        """.trimMargin(), 0)
                }
                if (oldVersion <= 28 && newVersion > 28) {
                    // Strips spaces at both ends, so ' Group ' becomes 'Group'. libraryView's
                    // exclusion join compares scanlator names by exact equality.
                    driver.execute(null, """
                        |UPDATE chapters
                        |SET scanlator = trim(scanlator)
                        |WHERE scanlator IS NOT NULL
                        """.trimMargin(), 0)
                }
                if (oldVersion <= 29 && newVersion > 29) {
                    // Changes only rows with sync_id 7, raising negative scores to 0. Example: a
                    // score of -1 becomes 0, and 4.5 stays 4.5.
                    driver.execute(null, """
                        |UPDATE manga_sync
                        |SET score = max(score, 0)
                        |WHERE sync_id = 7
                        """.trimMargin(), 0)
                }
                // Adds version and is_syncing to mangas and chapters, both starting at 0. The
                // triggers below then raise version on relevant edits made while is_syncing is 0.
                if (oldVersion <= 30 && newVersion > 30) {
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN version INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN is_syncing INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE chapters ADD COLUMN version INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE chapters ADD COLUMN is_syncing INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_manga_version
                        """.trimMargin(), 0)
                    // This first update_manga_version compares only url, description and favorite.
                    // Block 42 makes it again with notes, once that column exists.
                    driver.execute(null, """
                        |CREATE TRIGGER update_manga_version AFTER UPDATE ON mangas
                        |BEGIN
                        |    UPDATE mangas SET version = version + 1
                        |    WHERE _id = new._id AND new.is_syncing = 0 AND (
                        |        new.url != old.url OR
                        |        new.description != old.description OR
                        |        new.favorite != old.favorite
                        |    );
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_chapter_and_manga_version
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_chapter_and_manga_version AFTER UPDATE ON chapters
                        |WHEN new.is_syncing = 0 AND (
                        |    new.read != old.read OR
                        |    new.bookmark != old.bookmark OR
                        |    new.last_page_read != old.last_page_read
                        |)
                        |BEGIN
                        |    -- Update the chapter version
                        |    UPDATE chapters SET version = version + 1
                        |    WHERE _id = new._id;
                        |
                        |    -- Update the manga version
                        |    UPDATE mangas SET version = version + 1
                        |    WHERE _id = new.manga_id AND (SELECT is_syncing FROM mangas WHERE _id = new.manga_id) = 0;
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS insert_manga_category_update_version
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER insert_manga_category_update_version AFTER INSERT ON mangas_categories
                        |BEGIN
                        |    UPDATE mangas
                        |    SET version = version + 1
                        |    WHERE _id = new.manga_id AND (SELECT is_syncing FROM mangas WHERE _id = new.manga_id) = 0;
                        |END
                        """.trimMargin(), 0)
                }
                // Creates extension_repos in the same form create uses.
                if (oldVersion <= 31 && newVersion > 31) {
                    driver.execute(null, """
                        |CREATE TABLE extension_repos (
                        |    base_url TEXT NOT NULL PRIMARY KEY,
                        |    name TEXT NOT NULL,
                        |    short_name TEXT,
                        |    website TEXT NOT NULL,
                        |    signing_key_fingerprint TEXT UNIQUE NOT NULL
                        |)
                        """.trimMargin(), 0)
                }
                // Existing sync rows get private 0.
                if (oldVersion <= 32 && newVersion > 32) {
                    driver.execute(null, """
                        |ALTER TABLE manga_sync ADD COLUMN private INTEGER DEFAULT 0 NOT NULL
                        """.trimMargin(), 0)
                }
                // Creates the metadata cache table and its two indexes, matching create.
                if (oldVersion <= 33 && newVersion > 33) {
                    driver.execute(null, """
                        |CREATE TABLE external_metadata_cache (
                        |    _id INTEGER PRIMARY KEY AUTOINCREMENT,
                        |    content_type TEXT NOT NULL,
                        |    media_id INTEGER NOT NULL,
                        |    source TEXT NOT NULL,
                        |    remote_id INTEGER,
                        |    score REAL,
                        |    format TEXT,
                        |    status TEXT,
                        |    cover_url TEXT,
                        |    cover_url_fallback TEXT,
                        |    search_query TEXT NOT NULL,
                        |    updated_at INTEGER NOT NULL,
                        |    is_manual_match INTEGER DEFAULT 0,
                        |    UNIQUE(content_type, media_id, source)
                        |)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX idx_external_metadata_cache_media_id
                        |    ON external_metadata_cache(content_type, media_id, source)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX idx_external_metadata_cache_updated_at
                        |    ON external_metadata_cache(updated_at)
                        """.trimMargin(), 0)
                }
                // Existing mangas get rating -1.0, the same default create declares.
                if (oldVersion <= 34 && newVersion > 34) {
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN rating REAL NOT NULL DEFAULT -1.0
                        """.trimMargin(), 0)
                }
                // Only an exact 0.0 changes, becoming -1.0. Every other rating keeps its value.
                if (oldVersion <= 35 && newVersion > 35) {
                    driver.execute(null, """
                        |UPDATE mangas
                        |SET rating = -1.0
                        |WHERE rating = 0.0
                        """.trimMargin(), 0)
                }
                // Existing categories get hidden_from_home_hub 0.
                if (oldVersion <= 36 && newVersion > 36) {
                    driver.execute(null, """
                        |ALTER TABLE categories ADD COLUMN hidden_from_home_hub INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // Creates manga_series without pinned, cover_mode and cover_entry_id. Blocks 38
                // and 39 add them, giving the layout create builds.
                if (oldVersion <= 37 && newVersion > 37) {
                    driver.execute(null, """
                        |CREATE TABLE manga_series (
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
                        |CREATE INDEX manga_series_category_index ON manga_series(category_id)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TABLE manga_series_entries (
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    series_id INTEGER NOT NULL,
                        |    manga_id INTEGER NOT NULL,
                        |    position INTEGER NOT NULL DEFAULT 0,
                        |    FOREIGN KEY(series_id) REFERENCES manga_series(_id) ON DELETE CASCADE,
                        |    FOREIGN KEY(manga_id) REFERENCES mangas(_id) ON DELETE CASCADE
                        |)
                        """.trimMargin(), 0)
                    // From here on, a manga can be in at most one series.
                    driver.execute(null, """
                        |CREATE UNIQUE INDEX manga_series_entries_manga_id ON manga_series_entries(manga_id)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX manga_series_entries_series_id ON manga_series_entries(series_id)
                        """.trimMargin(), 0)
                }
                // Adds pinned, defaulting to 0, to both mangas and manga_series.
                if (oldVersion <= 38 && newVersion > 38) {
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE manga_series ADD COLUMN pinned INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // cover_mode starts at 0 and cover_entry_id at NULL for existing series.
                if (oldVersion <= 39 && newVersion > 39) {
                    driver.execute(null, """
                        |ALTER TABLE manga_series ADD COLUMN cover_mode INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE manga_series ADD COLUMN cover_entry_id INTEGER
                        """.trimMargin(), 0)
                }
                // feed_saved_search starts without media_type and listing_type. Blocks 42 and 45
                // add them with default 0.
                if (oldVersion <= 40 && newVersion > 40) {
                    driver.execute(null, """
                        |CREATE TABLE feed_saved_search (
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    source INTEGER NOT NULL,
                        |    saved_search INTEGER,
                        |    global INTEGER NOT NULL DEFAULT 1,
                        |    feed_order INTEGER NOT NULL DEFAULT 0
                        |)
                        """.trimMargin(), 0)
                }
                // saved_search starts without media_type. Block 42 adds it with default 0.
                if (oldVersion <= 41 && newVersion > 41) {
                    driver.execute(null, """
                        |CREATE TABLE saved_search (
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    source INTEGER NOT NULL,
                        |    name TEXT NOT NULL,
                        |    query TEXT,
                        |    filters_json TEXT
                        |)
                        """.trimMargin(), 0)
                }
                // Gives existing feed and saved-search rows media_type 0, then rebuilds mangas to
                // add notes.
                if (oldVersion <= 42 && newVersion > 42) {
                    driver.execute(null, """
                        |ALTER TABLE feed_saved_search ADD COLUMN media_type INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE saved_search ADD COLUMN media_type INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                    // notes goes after description, where create() puts it, since mangas.* is read by
                    // position. The table is rebuilt through a copy; its indexes and triggers go with
                    // it and are made again.
                    driver.execute(null, "CREATE TABLE mangas_temp AS SELECT * FROM mangas", 0)
                    driver.execute(null, "DROP TABLE mangas", 0)
                    driver.execute(null, """
                        |CREATE TABLE mangas(
                        |    _id INTEGER NOT NULL PRIMARY KEY,
                        |    source INTEGER NOT NULL,
                        |    url TEXT NOT NULL,
                        |    artist TEXT,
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
                        |    rating REAL NOT NULL DEFAULT -1.0,
                        |    pinned INTEGER NOT NULL DEFAULT 0
                        |)
                        """.trimMargin(), 0)
                    // The literal '' becomes notes for every existing manga. The 27 selected
                    // values follow the new table's column order one for one.
                    driver.execute(null, """
                        |INSERT INTO mangas
                        |SELECT _id,source,url,artist,author,description,'',genre,title,status,thumbnail_url,favorite,last_update,next_update,initialized,viewer,chapter_flags,cover_last_modified,date_added,update_strategy,calculate_interval,last_modified_at,favorite_modified_at,version,is_syncing,rating,pinned
                        |FROM mangas_temp
                        """.trimMargin(), 0)
                    driver.execute(null, "DROP TABLE mangas_temp", 0)
                    // Only these two indexes are remade here. mangas_favorite_modified_at_index
                    // comes later, in block 46.
                    driver.execute(null, "CREATE INDEX library_favorite_index ON mangas(favorite) WHERE favorite = 1", 0)
                    driver.execute(null, "CREATE INDEX mangas_url_index ON mangas(url)", 0)
                    // The triggers owned by mangas are made again. Triggers owned by chapters and
                    // mangas_categories that write into mangas belong to those tables, so they
                    // stay in place.
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_modified_at_mangas
                        |AFTER UPDATE ON mangas
                        |FOR EACH ROW
                        |BEGIN
                        |  UPDATE mangas
                        |  SET last_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_favorited_at_mangas
                        |AFTER UPDATE OF favorite ON mangas
                        |BEGIN
                        |  UPDATE mangas
                        |  SET favorite_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_manga_version
                        """.trimMargin(), 0)
                    // This definition matches create's, now also counting a change to notes as a
                    // reason to raise version.
                    driver.execute(null, """
                        |CREATE TRIGGER update_manga_version AFTER UPDATE ON mangas
                        |BEGIN
                        |    UPDATE mangas SET version = version + 1
                        |    WHERE _id = new._id AND new.is_syncing = 0 AND (
                        |    new.url != old.url OR
                        |    new.description != old.description OR
                        |    new.notes != old.notes OR
                        |    new.favorite != old.favorite
                        |);
                        |END
                        """.trimMargin(), 0)
                }
                // The custom_ columns are nullable with no default, so existing mangas hold NULL
                // in all six.
                if (oldVersion <= 44 && newVersion > 44) {
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN custom_title TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN custom_artist TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN custom_author TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN custom_description TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN custom_genre TEXT
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |ALTER TABLE mangas ADD COLUMN custom_status INTEGER
                        """.trimMargin(), 0)
                }
                // Existing feed rows get listing_type 0.
                if (oldVersion <= 45 && newVersion > 45) {
                    driver.execute(null, """
                        |ALTER TABLE feed_saved_search ADD COLUMN listing_type INTEGER NOT NULL DEFAULT 0
                        """.trimMargin(), 0)
                }
                // IF NOT EXISTS lets this block run even where some of these indexes already
                // exist. It also drops the old history chapter index, since create no longer
                // builds it.
                if (oldVersion <= 46 && newVersion > 46) {
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS chapters_url_index ON chapters(url)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS history_last_read_index ON history(last_read DESC)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS excluded_scanlators_manga_id_scanlator_index ON excluded_scanlators(manga_id, scanlator)
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP INDEX IF EXISTS history_history_chapter_id_index
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE INDEX IF NOT EXISTS mangas_favorite_modified_at_index ON mangas(favorite_modified_at DESC)
                        """.trimMargin(), 0)
                    // Both trigger names are dropped, whichever one a database has. The one
                    // created next fires only on a real change of favorite.
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_favorite_at_mangas
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |DROP TRIGGER IF EXISTS update_last_favorited_at_mangas
                        """.trimMargin(), 0)
                    driver.execute(null, """
                        |CREATE TRIGGER update_last_favorite_at_mangas
                        |AFTER UPDATE OF favorite ON mangas
                        |FOR EACH ROW
                        |WHEN old.favorite != new.favorite
                        |BEGIN
                        |  UPDATE mangas
                        |  SET favorite_modified_at = strftime('%s', 'now')
                        |  WHERE _id = new._id;
                        |END
                        """.trimMargin(), 0)
                }
                // IF NOT EXISTS lets the upgrade pass if extension_store is already present.
                if (oldVersion <= 47 && newVersion > 47) {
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

            // Reached after the step blocks run, or directly when no step applies.
            return QueryResult.Unit
        }
    }
}
