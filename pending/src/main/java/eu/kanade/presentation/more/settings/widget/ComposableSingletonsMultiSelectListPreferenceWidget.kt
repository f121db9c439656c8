/*
 * Holds two composable lambdas, each built once when the object loads. Both wrap the same lambda
 * class, using arguments 10 and 11.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.storage.`ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`

public object `ComposableSingletons$MultiSelectListPreferenceWidgetKt` {
  @JvmField
  public val `lambda$509892581`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`(10),
      false,
      509892581,
  )

  /**
   * The leading underscore in the name stands for the minus sign of the key, here -1214949657.
   */
  @JvmField
  public val `_lambda$_1214949657`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`(11),
      false,
      -1214949657,
  )
}
