/*
 * Supplies values from one no-argument function object whose classId picks what each call returns:
 * a new Compose state holder, a random UUID string, the current time, or the result of a numbered
 * top-level function.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.mutableStateOf
import java.util.UUID

internal class GeneralTabLambda1(private val classId: Int) : () -> Any? {
  /**
   * Each call builds its value anew, so classId 1 gives a different UUID string every time and
   * classId 2 gives the current epoch milliseconds.
   */
  public override fun invoke(): Any? = when (classId) {
    0 -> mutableStateOf(false)
    1 -> UUID.randomUUID().toString()
    2 -> System.currentTimeMillis()
    // Among these cases, only case 3 starts its state holder as true.
    3 -> mutableStateOf(true)
    4 -> mutableStateOf(false)
    5 -> mutableStateOf(false)
    6 -> mutableStateOf(false)
    7 -> mutableStateOf(false)
    8 -> {
      // Touches the composition local so its holder is initialized; the default value is null.
      LocalNovelReaderReferer
      null
    }
    // Cases 9 to 28 call the matching top-level function; any other classId, negatives included,
    // calls novelReaderScreenLambda29.
    9 -> novelReaderScreenLambda9()
    10 -> novelReaderScreenLambda10()
    11 -> novelReaderScreenLambda11()
    12 -> novelReaderScreenLambda12()
    13 -> novelReaderScreenLambda13()
    14 -> novelReaderScreenLambda14()
    15 -> novelReaderScreenLambda15()
    16 -> novelReaderScreenLambda16()
    17 -> novelReaderScreenLambda17()
    18 -> novelReaderScreenLambda18()
    19 -> novelReaderScreenLambda19()
    20 -> novelReaderScreenLambda20()
    21 -> novelReaderScreenLambda21()
    22 -> novelReaderScreenLambda22()
    23 -> novelReaderScreenLambda23()
    24 -> novelReaderScreenLambda24()
    25 -> novelReaderScreenLambda25()
    26 -> novelReaderScreenLambda26()
    27 -> novelReaderScreenLambda27()
    28 -> novelReaderScreenLambda28()
    else -> novelReaderScreenLambda29()
  }
}
