/*
 * A zero-argument factory that uses classId to choose one initial value built from value. The
 * choices are Compose int or object state, a grid scroll state, lists prefilled with 0 or false, a
 * clamped fraction, or an MD5-derived id. Any other classId returns value unchanged.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import java.security.MessageDigest

class HomeHubTabLambda9(
    private val value: Int,
    private val classId: Int,
) : () -> Any? {

    override fun invoke(): Any? {
        return when (classId) {
            0 -> mutableIntStateOf(value)
            1 -> LazyGridState(value, 0)
            2 -> {
                val list = ArrayList<Int>(value)
                for (i in 0 until value) {
                    list.add(0)
                }
                mutableStateOf(list)
            }
            3 -> {
                val list = ArrayList<Boolean>(value)
                for (i in 0 until value) {
                    list.add(false)
                }
                mutableStateOf(list)
            }
            4 -> {
                val list = ArrayList<Boolean>(value)
                for (i in 0 until value) {
                    list.add(false)
                }
                mutableStateOf(list)
            }
            // Negates negative input and zeroes everything else, so -3 gives 3 and 4 gives 0.
            5 -> mutableIntStateOf(if (value < 0) -value else 0)
            6 -> mutableStateOf(value)
            // Clamps to 0..100 and then scales to a fraction, so 42 gives 0.42f and 150 gives
            // 1.0f.
            7 -> value.coerceIn(0, 100) / 100f
            8 -> {
                // Positive id built from the first 8 bytes of the MD5 of the key
                val bytes = ("kavita_" + value + "/all/1").toByteArray(Charsets.UTF_8)
                val digest = MessageDigest.getInstance("MD5").digest(bytes)
                val list = ArrayList<Long>(8)
                for (i in 0 until 8) {
                    // Masks each byte to 0..255 so sign extension cannot spread, then shifts it
                    // into big-endian position, with byte 0 landing in the top eight bits.
                    list.add((digest[i].toLong() and 0xffL) shl ((7 - i) * 8))
                }
                // Or-ing the parts builds the 64-bit value, and the mask clears its sign bit.
                list.reduce { acc, part -> acc or part } and Long.MAX_VALUE
            }
            else -> value
        }
    }
}
