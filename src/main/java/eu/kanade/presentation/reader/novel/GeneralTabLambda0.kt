/*
 * Wraps a two-argument transform as a one-argument function that casts its input to
 * NovelReaderOverride and passes it along with the stored argument.
 */
package eu.kanade.presentation.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderOverride

internal class GeneralTabLambda0(private val `function`: (NovelReaderOverride, Any?) -> NovelReaderOverride, private val argument: Any?, private val classId: Int) : (Any?) -> Any? {
  public override fun invoke(value: Any?): Any? {
    // A value that is not a NovelReaderOverride, including null, throws ClassCastException here.
    val `override` = value as NovelReaderOverride
    // Every branch makes the same call, so classId does not change the result.
    return when (classId) {
      0 -> `function`(`override`, argument)
      1 -> `function`(`override`, argument)
      else -> `function`(`override`, argument)
    }
  }
}
