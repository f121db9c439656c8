/*
 * Holds a single composable lambda, created once on first access to the object. Through @JvmField
 * it is exposed as a plain static field with no getter.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.storage.`ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`

public object `ComposableSingletons$ListPreferenceWidgetKt` {
  @JvmField
  public val `lambda$235646659`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`(9),
      false,
      235646659,
  )
}
