/*
 * Keeps three composable lambdas as fields of one object. Each is made once, when the object
 * loads, and is then shared. None of them reads another's state.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.storage.`ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`
import eu.kanade.presentation.reader.`ReaderChapterListSheetKt$$ExternalSyntheticLambda8`

public object `ComposableSingletons$EditTextPreferenceWidgetKt` {
  /**
   * The key matches the number in the field name, and a leading underscore marks it as negative:
   * `_745631825` gives -745631825. The wrapped lambda is built with argument 7.
   */
  @JvmField
  public val `_lambda$_745631825`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`(7),
      false,
      -745631825,
  )

  @JvmField
  public val `lambda$1450591469`: ComposableLambdaImpl = ComposableLambdaImpl(
      `ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`(8),
      false,
      1450591469,
  )

  /**
   * Wraps the other lambda class, with argument 6 and a zero byte, the same way the AppTheme
   * singleton does with argument 5.
   */
  @JvmField
  public val `_lambda$_1879109614`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ReaderChapterListSheetKt$$ExternalSyntheticLambda8`(6, 0.toByte()),
      false,
      -1879109614,
  )
}
