/*
 * Checks that toBionicText keeps the string as it is and spans each word's first half, rounded up:
 * "Read" keeps "Re", "bit" keeps "bi", "a" keeps "a", and the comma stays unspanned.
 */
package eu.kanade.presentation.reader.novel

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BionicTextTest {

    @Test
    fun boldsTheFirstHalfOfEachWordAndKeepsTheText() {
        val text = "Read it, a bit.".toBionicText()
        assertEquals("Read it, a bit.", text.text)
        assertEquals(listOf("Re", "i", "a", "bi"), text.spanStyles.map { text.text.substring(it.start, it.end) })
    }
}
