/*
 * Creates one composable lambda in the init block, with argument 9 and the negative key -70488832.
 * No field stores it.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$$ExternalSyntheticLambda8`

public object `ComposableSingletons$TextPreferenceWidgetKt` {
  init {
      ComposableLambdaImpl(
      `ReaderChapterListSheetKt$$ExternalSyntheticLambda8`(9, 0.toByte()),
      false,
      -70488832,
  )
  }
}
