/*
 * Builds one composable lambda with key 1284972672 in the init block, when the object loads. No
 * field keeps it, so callers cannot read it.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$$ExternalSyntheticLambda8`

public object `ComposableSingletons$InfoWidgetKt` {
  init {
      ComposableLambdaImpl(
      `ReaderChapterListSheetKt$$ExternalSyntheticLambda8`(7, 0.toByte()),
      false,
      1284972672,
  )
  }
}
