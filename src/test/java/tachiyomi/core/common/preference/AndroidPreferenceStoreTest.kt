/*
 * Exercises AndroidPreferenceStore on the Robolectric application context, where every typed
 * getter reads and writes one shared store by key name. A value written through one getter can be
 * read back through another, or falls back to the default when it cannot be converted.
 */
package tachiyomi.core.common.preference

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AndroidPreferenceStoreTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = AndroidPreferenceStore(context)

    private enum class Mode { A, B }

    @Test
    fun valueIsStoredReadBackAndEmittedToWatchers() = runBlocking {
        val pref = store.getInt("round_trip", 5)
        assertEquals(5, pref.get())
        assertFalse(pref.isSet())

        val seen = mutableListOf<Int>()
        // On the Unconfined dispatcher collection starts at once, so the flow's first emission,
        // the current 5, is taken before set; take(2) ends collection after the 7, which lets join
        // return.
        val watcher = launch(Dispatchers.Unconfined) { pref.changes().take(2).toList(seen) }
        pref.set(7)
        watcher.join()

        assertEquals(listOf(5, 7), seen)
        // A fresh store over the same file reads what was written.
        assertEquals(7, AndroidPreferenceStore(context).getInt("round_trip", 5).get())
        // delete removes the key, so get returns the default 5 again.
        pref.delete()
        assertEquals(5, pref.get())
    }

    @Test
    fun enumsAndObjectsFallBackToTheDefaultOnUnreadableValues() {
        val mode = store.getEnum("mode", Mode.A)
        mode.set(Mode.B)
        assertEquals(Mode.B, mode.get())
        // The enum is stored as its constant name, which reads back as a plain string under the
        // same key.
        assertEquals("B", store.getString("mode").get())

        // A constant that no longer exists reads as the default.
        store.getString("mode").set("REMOVED")
        assertEquals(Mode.A, mode.get())

        // The lambdas serialize and parse; when toInt throws on the stored text, get returns the
        // default -1.
        val number = store.getObject("number", -1, { it.toString() }, { it.toInt() })
        store.getString("number").set("not a number")
        assertEquals(-1, number.get())

        // A value kept under the key with another type reads as the default too.
        store.getInt("typed", 3).set(3)
        assertEquals("fallback", store.getString("typed", "fallback").get())
    }

    @Test
    fun stringSetsAreCopiesAndKeysCanBeGivenDefaultFirst() {
        val set = store.getStringSet("set")
        set += "a"
        set += "b"
        set -= "a"
        assertEquals(setOf("b"), set.get())

        // This overload takes the default first: true for the key flag.
        val flag = store.getBoolean(true, "flag")
        assertTrue(flag.get())
        // toggle stores the negated value and returns it, and the next line reads that stored
        // false back.
        assertFalse(flag.toggle())
        assertFalse(store.getBoolean("flag", true).get())
    }
}
