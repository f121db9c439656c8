/*
 * Captures the fourteen values of one plugin row and, when invoked with an AndroidStatement, binds
 * them to positional parameters and returns Unit. The values go out in two runs. First all
 * fourteen are bound at indices 0–13, then the thirteen after icon_url again at 14–26. The SQL
 * this binder is paired with must therefore have its placeholders laid out in exactly that order,
 * or values land in the wrong columns.
 */
package galvera;

import app.cash.sqldelight.driver.android.AndroidStatement;

import data.History$$ExternalSyntheticOutline0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class Novel_pluginsQueriesBinder implements Function1 {
   public final String $base_url;
   public final String $description;
   public final String $extension;
   public final String $icon_url;
   public final long $id;
   public final String $language;
   public final String $name;
   public final String $repo_url;
   public final String $repo_url2;
   public final long $repository_id;
   public final String $source;
   public final String $source2;
   public final String $source3;
   public final String $source4;

   public Novel_pluginsQueriesBinder(
      String icon_url,
      String base_url,
      String repo_url,
      String description,
      long repository_id,
      String name,
      String source,
      String extension,
      String language,
      long id,
      String repo_url2,
      String source2,
      String source3,
      String source4
   ) {
      // The constructor stores each argument as given. Null Strings are not rejected here and only
      // reach the statement when invoke runs.
      this.$icon_url = icon_url;
      this.$base_url = base_url;
      this.$repo_url = repo_url;
      this.$description = description;
      this.$repository_id = repository_id;
      this.$name = name;
      this.$source = source;
      this.$extension = extension;
      this.$language = language;
      this.$id = id;
      this.$repo_url2 = repo_url2;
      this.$source2 = source2;
      this.$source3 = source3;
      this.$source4 = source4;
   }

   @Override
   public final Object invoke(Object o) {
      // Any argument that is not an AndroidStatement fails here with ClassCastException.
      AndroidStatement statement = (AndroidStatement)o;
      // The helper receives index 0 with icon_url and index 1 with base_url; from index 2 on, each
      // value is bound directly.
      History$$ExternalSyntheticOutline0.m(statement, 0, this.$icon_url, 1, this.$base_url);
      statement.bindString(2, this.$repo_url);
      statement.bindString(3, this.$description);
      // repository_id and id are the two long values and go through bindLong; every other field is
      // bound as a string.
      statement.bindLong(4, this.$repository_id);
      statement.bindString(5, this.$name);
      statement.bindString(6, this.$source);
      statement.bindString(7, this.$extension);
      statement.bindString(8, this.$language);
      statement.bindLong(9, this.$id);
      statement.bindString(10, this.$repo_url2);
      statement.bindString(11, this.$source2);
      statement.bindString(12, this.$source3);
      statement.bindString(13, this.$source4);
      // Every value except the first is bound a second time
      statement.bindString(14, this.$base_url);
      // Each index in the second run is its first-run index plus 13. For example, repo_url sits at
      // 2 and 15, name at 5 and 18, and id at 9 and 22.
      statement.bindString(15, this.$repo_url);
      statement.bindString(16, this.$description);
      statement.bindLong(17, this.$repository_id);
      statement.bindString(18, this.$name);
      statement.bindString(19, this.$source);
      statement.bindString(20, this.$extension);
      statement.bindString(21, this.$language);
      statement.bindLong(22, this.$id);
      statement.bindString(23, this.$repo_url2);
      statement.bindString(24, this.$source2);
      statement.bindString(25, this.$source3);
      statement.bindString(26, this.$source4);
      // A bind that throws stops the sequence partway, and the bindings already made remain on the
      // statement.
      return Unit.INSTANCE;
   }
}
