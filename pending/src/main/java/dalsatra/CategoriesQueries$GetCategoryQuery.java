/*
 * Reads categories through SQLDelight's Android driver in one of three shapes picked by queryKind:
 * a single category by its _id, every category linked to an anime through animes_categories, or
 * only the linked ones whose hidden flag is 0. Each method switches on the same kind, so the SQL,
 * the watched tables and the label for one kind stay paired. id is the lone bind value, either a
 * category id or an anime id.
 */
package dalsatra;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Query$Listener;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import data.SourcesQueries;

import galvera.NovelsQueries$$ExternalSyntheticLambda5;

import kotlin.jvm.functions.Function1;

public final class CategoriesQueries$GetCategoryQuery extends Query {
    /* 0: category by id, 1: categories of an anime, otherwise: visible categories of an anime */
    public final int queryKind;
    public final SourcesQueries queries;
    /**
     * Category _id for kind 0; an anime id for the other kinds, matched against AC.anime_id.
     */
    public final long id;

    public CategoriesQueries$GetCategoryQuery(SourcesQueries queries, long id, Function1 function1, int queryKind) {
        super(function1);
        this.queryKind = queryKind;
        this.queries = queries;
        this.id = id;
    }

    @Override
    public void addListener(Query$Listener query$Listener) {
        // Kind 0 reads only categories, while the join kinds also read animes_categories, so they
        // are notified when an anime gains or loses a category as well as when a category row
        // changes.
        switch (this.queryKind) {
            case 0:
                ((AndroidSqliteDriver) this.queries.driver).addListener(new String[]{"categories"}, query$Listener);
                return;
            case 1:
                ((AndroidSqliteDriver) this.queries.driver).addListener(new String[]{"categories", "animes_categories"}, query$Listener);
                return;
            default:
                ((AndroidSqliteDriver) this.queries.driver).addListener(new String[]{"categories", "animes_categories"}, query$Listener);
                return;
        }
    }

    @Override
    public void removeListener(Query$Listener query$Listener) {
        switch (this.queryKind) {
            case 0:
                ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"categories"}, query$Listener);
                return;
            case 1:
                ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"categories", "animes_categories"}, query$Listener);
                return;
            default:
                ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"categories", "animes_categories"}, query$Listener);
                return;
        }
    }

    @Override
    public QueryResult execute(Function1 function1) {
        switch (this.queryKind) {
            case 0:
                // LIMIT 1 caps the result at one row; with no matching _id the result is empty.
                return ((AndroidSqliteDriver) this.queries.driver).executeQuery(-90586886, "SELECT categories._id, categories.name, categories.sort, categories.flags, categories.hidden, categories.hidden_from_home_hub\nFROM categories\nWHERE _id = ?\nLIMIT 1", function1, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 8));
            case 1:
                // Columns are renamed to id and order, unlike the names kind 0 returns; order is
                // backquoted because ORDER is an SQL keyword.
                return ((AndroidSqliteDriver) this.queries.driver).executeQuery(-559978464, "SELECT\nC._id AS id,\nC.name,\nC.sort AS `order`,\nC.flags,\nC.hidden,\nC.hidden_from_home_hub\nFROM categories C\nJOIN animes_categories AC\nON C._id = AC.category_id\nWHERE AC.anime_id = ?", function1, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 7));
            default:
                // Same join with C.hidden = 0 added, so for an anime in category 1 (hidden 0) and
                // category 2 (hidden 1) only category 1 is returned.
                return ((AndroidSqliteDriver) this.queries.driver).executeQuery(-2016850746, "SELECT\nC._id AS id,\nC.name,\nC.sort AS `order`,\nC.flags,\nC.hidden,\nC.hidden_from_home_hub\nFROM categories C\nJOIN animes_categories AC\nON C._id = AC.category_id\nWHERE AC.anime_id = ? AND C.hidden = 0", function1, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 9));
        }
    }

    @Override
    public String toString() {
        switch (this.queryKind) {
            case 0:
                return "categories.sq:getCategory";
            case 1:
                return "categories.sq:getCategoriesByAnimeId";
            default:
                return "categories.sq:getVisibleCategoriesByAnimeId";
        }
    }
}
