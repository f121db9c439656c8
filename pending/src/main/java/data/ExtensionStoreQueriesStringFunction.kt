/*
 * Wraps one captured string and, on invoke, applies it to the argument in a way chosen by classId.
 * Some branches bind the string to a statement or run fixed SQL for work-spec rows on a
 * SQLiteConnection. Others read work info through a WorkDatabase, set HTML text, build a command
 * string or write JSON fields. The rest test a plugin, map entry or link against the string.
 * Branches 17 and 19 build a nested JSON object by creating another instance with selectors 18 and
 * 20. Every branch casts the argument to the type it expects, so the selector must match the
 * argument passed.
 */
package data

import android.text.Html
import androidx.glance.ImageKt
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.work.Data
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.model.WorkSpecDao_Impl
import androidx.work.impl.model.`WorkSpecDao_Impl$$ExternalSyntheticLambda1`
import app.cash.sqldelight.driver.android.AndroidStatement
import coil.util._Bitmaps
import com.google.android.material.textview.MaterialTextView
import eu.kanade.tachiyomi.animesource.model.Track
import javax.xml.namespace.QName
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.jsoup.nodes.Element
import tachiyomi.domain.extension.novel.model.NovelPlugin

/**
 * Function object that captures a single string; [classId] selects which operation runs on the argument.
 */
class ExtensionStoreQueriesStringFunction(
    val value: String?,
    val classId: Int,
) : (Any?) -> Any? {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Result for the boolean branches; it stays false unless a match sets it.
        var z = false
        val s = value
        return when (classId) {
            0 -> {
                // Branches 0, 9, 10, 11 and 12 all bind the string as parameter 0 and do nothing
                // else.
                val statement = o as AndroidStatement
                statement.bindString(0, s)
                Unit
            }
            1 -> {
                val connection = o as SQLiteConnection
                val statement = connection.prepare("UPDATE workspec SET period_count=period_count+1 WHERE id=?")
                // The binding sits inside try, so the statement is closed even when the non-null
                // assertion on the string or the step throws; parameters on this connection start
                // at 1.
                try {
                    statement.bindText(1, s!!)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            2 -> {
                val connection = o as SQLiteConnection
                // Returns the output of each work spec that the given work spec depends on, one
                // Data per row; no rows gives an empty list.
                val statement = connection.prepare("SELECT output FROM workspec WHERE id IN\n             (SELECT prerequisite_id FROM dependency WHERE work_spec_id=?)")
                val list = try {
                    statement.bindText(1, s!!)
                    val result = ArrayList<Data>()
                    while (statement.step()) {
                        val blob = statement.getBlob(0)
                        // Each output blob is converted by _Bitmaps.fromByteArray before it is
                        // collected.
                        result.add(_Bitmaps.fromByteArray(blob))
                    }
                    result
                } finally {
                    statement.close()
                }
                list
            }
            3 -> {
                val connection = o as SQLiteConnection
                val statement = connection.prepare("UPDATE workspec SET run_attempt_count=run_attempt_count+1 WHERE id=?")
                val totalChangedRows = try {
                    statement.bindText(1, s!!)
                    statement.step()
                    // The changed-row count is read after step and before close, so it reflects
                    // this update, and it is the branch's result.
                    ImageKt.getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
                totalChangedRows
            }
            4 -> {
                val connection = o as SQLiteConnection
                val statement = connection.prepare("DELETE FROM workspec WHERE id=?")
                try {
                    statement.bindText(1, s!!)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            5 -> {
                val connection = o as SQLiteConnection
                // DISTINCT drops repeated tags, so each tag appears once in the returned list.
                val statement = connection.prepare("SELECT DISTINCT tag FROM worktag WHERE work_spec_id=?")
                val list = try {
                    statement.bindText(1, s!!)
                    val result = ArrayList<String>()
                    while (statement.step()) {
                        result.add(statement.getText(0))
                    }
                    result
                } finally {
                    statement.close()
                }
                list
            }
            6 -> {
                val connection = o as SQLiteConnection
                val statement = connection.prepare("DELETE FROM worktag WHERE work_spec_id=?")
                try {
                    statement.bindText(1, s!!)
                    statement.step()
                } finally {
                    statement.close()
                }
                Unit
            }
            7 -> {
                val database = o as WorkDatabase
                val mapper = WorkSpec.WORK_INFO_MAPPER
                val impl = database.workSpecDao() as WorkSpecDao_Impl
                // The query runs through performBlocking on the DAO's database, and its rows are
                // converted by WORK_INFO_MAPPER; the assertion below throws if the mapper yields
                // null.
                val result = mapper.apply(
                    performBlocking(
                        impl.__db, true, true,
                        `WorkSpecDao_Impl$$ExternalSyntheticLambda1`(s!!, impl, 2),
                    ) as List<WorkSpec.WorkInfoPojo>,
                )
                result!!
            }
            // Same as branch 7, but passes a different selector to the DAO lambda and does not
            // assert that the string is non-null.
            8 -> {
                val database = o as WorkDatabase
                val mapper = WorkSpec.WORK_INFO_MAPPER
                val impl = database.workSpecDao() as WorkSpecDao_Impl
                val result = mapper.apply(
                    performBlocking(
                        impl.__db, true, true,
                        `WorkSpecDao_Impl$$ExternalSyntheticLambda1`(s, impl, 1),
                    ) as List<WorkSpec.WorkInfoPojo>,
                )
                result!!
            }
            9 -> {
                val statement = o as AndroidStatement
                statement.bindString(0, s)
                Unit
            }
            10 -> {
                val statement = o as AndroidStatement
                statement.bindString(0, s)
                Unit
            }
            11 -> {
                val statement = o as AndroidStatement
                statement.bindString(0, s)
                Unit
            }
            12 -> {
                val statement = o as AndroidStatement
                statement.bindString(0, s)
                Unit
            }
            13 -> {
                val view = o as MaterialTextView
                view.text = Html.fromHtml(s, 63)
                Unit
            }
            14 -> {
                val track = o as Track
                buildList {
                    if (track.url.startsWith("http")) {
                        add(s)
                    }
                    add("-i")
                    add("\"" + track.url + "\"")
                }.joinToString(" ")
            }
            15 -> {
                (o as JsonObjectBuilder).put("query", s)
                Unit
            }
            16 -> {
                (o as JsonObjectBuilder).put("query", s)
                Unit
            }
            // Produces {"data": {"id": s, "type": "users"}} by delegating the inner object to a
            // new instance running branch 18; branch 19 does the same through branch 20.
            17 -> {
                (o as JsonObjectBuilder).putJsonObject(
                    "data",
                    ExtensionStoreQueriesStringFunction(s, 18) as JsonObjectBuilder.() -> Unit,
                )
                Unit
            }
            18 -> {
                val builder = o as JsonObjectBuilder
                builder.put("id", s)
                builder.put("type", "users")
                Unit
            }
            19 -> {
                (o as JsonObjectBuilder).putJsonObject(
                    "data",
                    ExtensionStoreQueriesStringFunction(s, 20) as JsonObjectBuilder.() -> Unit,
                )
                Unit
            }
            20 -> {
                val builder = o as JsonObjectBuilder
                builder.put("id", s)
                builder.put("type", "users")
                Unit
            }
            21 -> {
                val plugin = o as NovelPlugin
                // Matches when the query is empty or appears, case-sensitively, in the name, id,
                // lang or site; otherwise z, still false, is returned. A null query throws here.
                if (s!!.length == 0 || plugin.name.contains(s) ||
                    plugin.id.contains(s) || plugin.lang.contains(s) ||
                    plugin.site.contains(s)
                ) {
                    true
                } else {
                    z
                }
            }
            // Appends the number to the string, for example "ep" and 3 give "ep3"; a null string
            // gives "null3".
            22 -> s + (o as Int)
            23 -> {
                // Formats the entry as {namespace}key = "value", for example s = urn:x with entry
                // id to 5 gives {urn:x}id = "5"; the key must be a String.
                val entry = o as Map.Entry<*, *>
                "{" + s + "}" + (entry.key as String) + " = \"" + entry.value + "\""
            }
            24 -> {
                // True when the entry's QName key has namespace URI s; the key must be a QName.
                val entry = o as Map.Entry<*, *>
                (entry.key as QName).namespaceURI == s
            }
            else -> {
                val node = o as Element
                // absUrl resolves href against the element's base URI and gives an empty string
                // when it cannot, so a missing or unresolvable link returns false.
                val s1 = node.absUrl("href")
                if (!s1.isBlank()) {
                    if (s != null) {
                        val url = s1.toHttpUrlOrNull()
                        if (url?.host == s) {
                            z = true
                        }
                    } else {
                        z = true
                    }
                }
                z
            }
        }
    }
}
