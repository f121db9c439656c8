/*
 * Runs SQL for extension stores, extension repos, category links, categories, custom buttons,
 * saved searches and feed entries through one Android SQLite driver. A class id fixed at
 * construction picks the branch inside several shared method names, so the same call can touch
 * different tables or use different statement identifiers on different instances. Each write
 * passes a statement identifier, the SQL text and a binder object to driver.execute, then calls
 * notifyQueries with the same identifier so dependent queries are told of the change. Read methods
 * only build and return a SimpleQuery holding its tables, SQL and row mapper; they do not run it.
 */
package data;

import androidx.work.Data$$ExternalSyntheticLambda0;

import app.cash.sqldelight.SimpleQuery;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.db.QueryResult$Value;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import dalsatra.AnimesQueries$$ExternalSyntheticLambda1;
import dalsatra.Custom_buttonsQueries$$ExternalSyntheticLambda1;
import dalsatra.EpisodesQueries$$ExternalSyntheticLambda0;

import galvera.Novel_categoriesQueries$$ExternalSyntheticLambda3;
import galvera.NovelsQueries$$ExternalSyntheticLambda1;

import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function8;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SourcesQueries extends TransacterImpl {
  /**
   * Decides the branch in delete, findAll, getAll, upsert and the two switching insert overloads.
   * For example, an instance built with 13 writes category links into animes_categories, yet its
   * findAll falls to default and reads novel_extension_repos.
   */
  public final int $r8$classId;

  /**
   * Removes the extension_store row for index_url in every branch; the branches differ only in
   * identifier, binder variant and notify function.
   */
  public final QueryResult delete(String index_url) {
    int classId = this.$r8$classId;
    // Runs before the switch, so a null index_url fails before any SQL is issued.
    Intrinsics.checkNotNullParameter(index_url, "index_url");
    switch (classId) {
      case 3: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(-466403926, "DELETE FROM extension_store\nWHERE index_url = ?", new Extension_storeQueries$$ExternalSyntheticLambda1(index_url, 0));
        // Uses the same identifier as the execute call; without this call, dependent queries would
        // not be told about the delete.
        notifyQueries(-466403926, new HistoryQueries$$ExternalSyntheticLambda0(4));
        return value;
      }
      case 18: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(1726980362, "DELETE FROM extension_store\nWHERE index_url = ?", new Extension_storeQueries$$ExternalSyntheticLambda1(index_url, 9));
        notifyQueries(1726980362, new EpisodesQueries$$ExternalSyntheticLambda0(15));
        return value;
      }
      default: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(-1691595566, "DELETE FROM extension_store\nWHERE index_url = ?", new Extension_storeQueries$$ExternalSyntheticLambda1(index_url, 10));
        notifyQueries(-1691595566, new EpisodesQueries$$ExternalSyntheticLambda0(23));
        return value;
      }
    }
  }

  /**
   * Clears every category link for one anime and ignores the class id. An unknown anime_id simply
   * deletes zero rows.
   */
  public final void deleteAnimeCategoryByAnimeId(long anime_id) {
    ((AndroidSqliteDriver) this.driver).execute(299197323, "DELETE FROM animes_categories\nWHERE anime_id = ?", new HistoryQueries$$ExternalSyntheticLambda5(anime_id, 17));
    notifyQueries(299197323, new AnimesQueries$$ExternalSyntheticLambda1(26));
  }

  /**
   * Follows the same pattern for mangas_categories, keyed by manga_id.
   */
  public final void deleteMangaCategoryByMangaId(long manga_id) {
    ((AndroidSqliteDriver) this.driver).execute(129211243, "DELETE FROM mangas_categories\nWHERE manga_id = ?", new HistoryQueries$$ExternalSyntheticLambda5(manga_id, 12));
    notifyQueries(129211243, new MangasQueries$$ExternalSyntheticLambda2(21));
  }

  /**
   * Follows the same pattern for novels_categories, keyed by novel_id.
   */
  public final void deleteNovelCategoryByNovelId(long novel_id) {
    ((AndroidSqliteDriver) this.driver).execute(-1103071205, "DELETE FROM novels_categories\nWHERE novel_id = ?", new HistoryQueries$$ExternalSyntheticLambda5(novel_id, 25));
    notifyQueries(-1103071205, new NovelsQueries$$ExternalSyntheticLambda1(19));
  }

  /**
   * Builds, without running, a query that returns five repo columns. Ids 2 and 17 read
   * extension_repos; any other id reads novel_extension_repos. The mapper is wrapped together with
   * a branch number.
   */
  public final SimpleQuery findAll(Function5 mapper) {
    int classId = this.$r8$classId;
    switch (classId) {
      case 2: {
        // Lists the tables the query depends on. The getClass call that follows only dereferences
        // driver, so a null driver throws there.
        String[] tables = {"extension_repos"};
        ((AndroidSqliteDriver) this.driver).getClass();
        return new SimpleQuery(1871574697, tables, (AndroidSqliteDriver) this.driver, "extension_repos.sq", "findAll", "SELECT extension_repos.base_url, extension_repos.name, extension_repos.short_name, extension_repos.website, extension_repos.signing_key_fingerprint\nFROM extension_repos", new Extension_reposQueries$$ExternalSyntheticLambda1(mapper, 0));
      }
      case 17: {
        String[] tables = {"extension_repos"};
        ((AndroidSqliteDriver) this.driver).getClass();
        return new SimpleQuery(1147010889, tables, (AndroidSqliteDriver) this.driver, "extension_repos.sq", "findAll", "SELECT extension_repos.base_url, extension_repos.name, extension_repos.short_name, extension_repos.website, extension_repos.signing_key_fingerprint\nFROM extension_repos", new Extension_reposQueries$$ExternalSyntheticLambda1(mapper, 1));
      }
      default: {
        String[] tables = {"novel_extension_repos"};
        ((AndroidSqliteDriver) this.driver).getClass();
        return new SimpleQuery(-1177335196, tables, (AndroidSqliteDriver) this.driver, "novel_extension_repos.sq", "findAll", "SELECT novel_extension_repos.base_url, novel_extension_repos.name, novel_extension_repos.short_name, novel_extension_repos.website, novel_extension_repos.signing_key_fingerprint\nFROM novel_extension_repos", new Extension_reposQueries$$ExternalSyntheticLambda1(mapper, 2));
      }
    }
  }

  /**
   * Has the same shape as findAll, but over all eight extension_store columns; ids 3, 18 and any
   * other value differ only in identifier and wrapper variant.
   */
  public final SimpleQuery getAll(Function8 mapper) {
    int classId = this.$r8$classId;
    switch (classId) {
      case 3: {
        String[] tables = {"extension_store"};
        ((AndroidSqliteDriver) this.driver).getClass();
        return new SimpleQuery(-380312982, tables, (AndroidSqliteDriver) this.driver, "extension_store.sq", "getAll", "SELECT extension_store.index_url, extension_store.name, extension_store.badge_label, extension_store.signing_key, extension_store.contact_website, extension_store.contact_discord, extension_store.is_legacy, extension_store.extension_list_url\nFROM extension_store", new Extension_storeQueries$$ExternalSyntheticLambda5(mapper, 0));
      }
      case 18: {
        String[] tables = {"extension_store"};
        ((AndroidSqliteDriver) this.driver).getClass();
        return new SimpleQuery(1813071306, tables, (AndroidSqliteDriver) this.driver, "extension_store.sq", "getAll", "SELECT extension_store.index_url, extension_store.name, extension_store.badge_label, extension_store.signing_key, extension_store.contact_website, extension_store.contact_discord, extension_store.is_legacy, extension_store.extension_list_url\nFROM extension_store", new Extension_storeQueries$$ExternalSyntheticLambda5(mapper, 1));
      }
      default: {
        String[] tables = {"extension_store"};
        ((AndroidSqliteDriver) this.driver).getClass();
        return new SimpleQuery(-1605504622, tables, (AndroidSqliteDriver) this.driver, "extension_store.sq", "getAll", "SELECT extension_store.index_url, extension_store.name, extension_store.badge_label, extension_store.signing_key, extension_store.contact_website, extension_store.contact_discord, extension_store.is_legacy, extension_store.extension_list_url\nFROM extension_store", new Extension_storeQueries$$ExternalSyntheticLambda5(mapper, 2));
      }
    }
  }

  /**
   * Links an entry to a category in a table chosen by class id: 9 writes mangas_categories, 13
   * writes animes_categories, and any other id writes novels_categories. No duplicate check
   * happens here; repeated pairs are left to the table's own constraints.
   */
  public final QueryResult$Value insert(long entry_id, long category_id) {
    int classId = this.$r8$classId;
    switch (classId) {
      case 9: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(-1440379085, "INSERT INTO mangas_categories(manga_id, category_id)\nVALUES (?, ?)", new Manga_syncQueries$$ExternalSyntheticLambda7(entry_id, category_id, 2));
        notifyQueries(-1440379085, new MangasQueries$$ExternalSyntheticLambda2(20));
        return value;
      }
      case 13: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(1399932755, "INSERT INTO animes_categories(anime_id, category_id)\nVALUES (?, ?)", new Manga_syncQueries$$ExternalSyntheticLambda7(entry_id, category_id, 4));
        notifyQueries(1399932755, new AnimesQueries$$ExternalSyntheticLambda1(25));
        return value;
      }
      default: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(871100643, "INSERT INTO novels_categories(novel_id, category_id)\nVALUES (?, ?)", new Manga_syncQueries$$ExternalSyntheticLambda7(entry_id, category_id, 7));
        notifyQueries(871100643, new NovelsQueries$$ExternalSyntheticLambda1(18));
        return value;
      }
    }
  }

  public final SimpleQuery selectAllFeedWithSavedSearch() {
    String[] tables = {"feed_saved_search", "saved_search"};
    ((AndroidSqliteDriver) this.driver).getClass();
    // The LEFT JOIN keeps feed rows whose saved_search is null or has no matching saved row, and
    // returns null name, query and filters_json for them. The join also requires equal media_type,
    // so a saved search only pairs with feeds of its own type.
    return new SimpleQuery(-1441040667, tables, (AndroidSqliteDriver) this.driver, "feed_saved_search.sq", "selectAllFeedWithSavedSearch", "SELECT f.source, f.media_type, f.listing_type, f.global, f.feed_order, f.saved_search, s.name, s.query, s.filters_json\n FROM feed_saved_search AS f\n LEFT JOIN saved_search AS s ON s._id = f.saved_search AND s.media_type = f.media_type\n ORDER BY f.media_type, f.feed_order", new HistoryQueries$$ExternalSyntheticLambda0(13));
  }

  /**
   * TransacterImpl keeps the driver and provides notifyQueries; the class id i cannot change
   * afterwards.
   */
  public SourcesQueries(AndroidSqliteDriver androidSqliteDriver, int i) {
    super(androidSqliteDriver);
    this.$r8$classId = i;
  }

  /**
   * Inserts an extension_store row, or on an index_url clash updates the other seven columns in
   * place, keeping the key. The SQL has sixteen placeholders (eight VALUES, seven SET, one WHERE),
   * and the binder must fill all of them from these eight arguments.
   */
  public final QueryResult$Value upsert(@NotNull String index_url, @NotNull String name, @NotNull String badge_label, @NotNull String signing_key, @NotNull String contact_website, String contact_discord, boolean is_legacy, String extension_list_url) {
    int classId = this.$r8$classId;
    // Receives the five @NotNull arguments before a branch is chosen; contact_discord and
    // extension_list_url are not passed and may be null.
    Chapters$$ExternalSyntheticOutline0.m_5(index_url, name, badge_label, signing_key, contact_website);
    switch (classId) {
      case 3: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(30658862, "INSERT INTO extension_store(index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?)\nON CONFLICT(index_url)\nDO UPDATE\nSET\n    name = ?,\n    badge_label = ?,\n    signing_key = ?,\n    contact_website = ?,\n    contact_discord = ?,\n    is_legacy = ?,\n    extension_list_url = ?\nWHERE index_url = ?", new Extension_storeQueries$$ExternalSyntheticLambda3(index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url, 0));
        notifyQueries(30658862, new HistoryQueries$$ExternalSyntheticLambda0(5));
        return value;
      }
      case 18: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(-2070924146, "INSERT INTO extension_store(index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?)\nON CONFLICT(index_url)\nDO UPDATE\nSET\n    name = ?,\n    badge_label = ?,\n    signing_key = ?,\n    contact_website = ?,\n    contact_discord = ?,\n    is_legacy = ?,\n    extension_list_url = ?\nWHERE index_url = ?", new Extension_storeQueries$$ExternalSyntheticLambda3(index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url, 1));
        notifyQueries(-2070924146, new EpisodesQueries$$ExternalSyntheticLambda0(13));
        return value;
      }
      default: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(-1194532778, "INSERT INTO extension_store(index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?)\nON CONFLICT(index_url)\nDO UPDATE\nSET\n    name = ?,\n    badge_label = ?,\n    signing_key = ?,\n    contact_website = ?,\n    contact_discord = ?,\n    is_legacy = ?,\n    extension_list_url = ?\nWHERE index_url = ?", new Extension_storeQueries$$ExternalSyntheticLambda3(index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url, 2));
        notifyQueries(-1194532778, new EpisodesQueries$$ExternalSyntheticLambda0(24));
        return value;
      }
    }
  }

  /**
   * The SQL lists name, sort, flags, while this method takes sort, flags, name, so the binder
   * decides the mapping. Class id 1 builds the binder with variant 0, and any other id uses
   * variant 1.
   */
  public final QueryResult$Value insert(long sort, long flags, @NotNull String name) {
    int classId = this.$r8$classId;
    Intrinsics.checkNotNullParameter(name, "name");
    switch (classId) {
      case 1: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(329023443, "INSERT INTO categories(name, sort, flags)\nVALUES (?, ?, ?)", new CategoriesQueries$$ExternalSyntheticLambda8(sort, 0, flags, name));
        notifyQueries(329023443, new Data$$ExternalSyntheticLambda0(22));
        return value;
      }
      default: {
        QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(-1530429325, "INSERT INTO categories(name, sort, flags)\nVALUES (?, ?, ?)", new CategoriesQueries$$ExternalSyntheticLambda8(sort, 1, flags, name));
        notifyQueries(-1530429325, new EpisodesQueries$$ExternalSyntheticLambda0(2));
        return value;
      }
    }
  }

  public final QueryResult$Value insert(@NotNull String name, boolean isFavorite, long sortIndex, @NotNull String content, @NotNull String longPressContent, @NotNull String onStartup) {
    Intrinsics.checkNotNullParameter(name, "name");
    Intrinsics.checkNotNullParameter(content, "content");
    Intrinsics.checkNotNullParameter(longPressContent, "longPressContent");
    Intrinsics.checkNotNullParameter(onStartup, "onStartup");
    QueryResult$Value value = ((AndroidSqliteDriver) this.driver).execute(903307850, "INSERT INTO custom_buttons(name, isFavorite, sortIndex, content, longPressContent, onStartup)\nVALUES (?, ?, ?, ?, ?, ?)", new Custom_buttonsQueries$$ExternalSyntheticLambda1(name, isFavorite, sortIndex, content, longPressContent, onStartup));
    notifyQueries(903307850, new EpisodesQueries$$ExternalSyntheticLambda0(4));
    return value;
  }

  /**
   * Appends a feed entry at the end of its media type's list. The subquery adds 1 to the highest
   * feed_order among rows with the same media_type, and COALESCE makes an empty list give 0 + 1.
   * For example, existing orders 1, 2 and 4 for media type 0 give the new row 5, while a media
   * type with no rows gets 1. The sixth placeholder sits inside the subquery and restricts the
   * maximum to one media type. saved_search may be null.
   */
  public final void insert(long source, long media_type, long listing_type, Long saved_search, boolean global) {
    ((AndroidSqliteDriver) this.driver).execute(1139537208, "INSERT INTO feed_saved_search (source, media_type, listing_type, saved_search, global, feed_order)\n VALUES (?, ?, ?, ?, ?, (SELECT COALESCE(MAX(feed_order), 0) + 1 FROM feed_saved_search WHERE media_type = ?))", new Feed_saved_searchQueries$$ExternalSyntheticLambda5(source, media_type, listing_type, saved_search, global));
    notifyQueries(1139537208, new HistoryQueries$$ExternalSyntheticLambda0(12));
  }

  /**
   * Stores a saved search, where query and filters_json may be null. It returns nothing, so the
   * new row's id is not reported.
   */
  public final void insert(long source, long media_type, @NotNull String name, String query, String filters_json) {
    Intrinsics.checkNotNullParameter(name, "name");
    ((AndroidSqliteDriver) this.driver).execute(933060375, "INSERT INTO saved_search (source, media_type, name, query, filters_json)\nVALUES (?, ?, ?, ?, ?)", new Saved_searchQueries$$ExternalSyntheticLambda4(source, media_type, name, query, filters_json));
    notifyQueries(933060375, new MangasQueries$$ExternalSyntheticLambda2(24));
  }

  /**
   * Adds a novel category; hidden and hidden_from_home_hub are passed as longs, not booleans.
   */
  public final void insert(@NotNull String name, long sort, long flags, long hidden, long hidden_from_home_hub) {
    Intrinsics.checkNotNullParameter(name, "name");
    ((AndroidSqliteDriver) this.driver).execute(40762318, "INSERT INTO novel_categories(name, sort, flags, hidden, hidden_from_home_hub)\nVALUES (?, ?, ?, ?, ?)", new Novel_categoriesQueries$$ExternalSyntheticLambda3(name, sort, flags, hidden, hidden_from_home_hub));
    notifyQueries(40762318, new EpisodesQueries$$ExternalSyntheticLambda0(28));
  }
}
