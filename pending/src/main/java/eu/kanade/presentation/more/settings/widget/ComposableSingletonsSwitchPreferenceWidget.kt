/*
 * Creates one composable lambda in the init block when the object first loads, with argument 8 and
 * key 858711776. No field stores it.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$$ExternalSyntheticLambda8`

public object `ComposableSingletons$SwitchPreferenceWidgetKt` {
  init {
      ComposableLambdaImpl(
      `ReaderChapterListSheetKt$$ExternalSyntheticLambda8`(8, 0.toByte()),
      false,
      858711776,
  )
  }
}
