/*
 * Holds one composable lambda that is built once, when the object first loads, so every caller
 * reuses that same instance instead of creating a new one.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$$ExternalSyntheticLambda8`

public object `ComposableSingletons$AppThemePreferenceWidgetKt` {
  @JvmField
  public val `_lambda$_2118657199`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ReaderChapterListSheetKt$$ExternalSyntheticLambda8`(5, 0.toByte()),
      false,
      -2118657199,
  )
}
