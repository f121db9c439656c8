/*
 * Holds two composable lambdas, each created once when the object is first used. After that, every
 * caller that reads the field shares the same instance.
 */
package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.internal.ComposableLambdaImpl
import eu.kanade.presentation.more.storage.`ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`

public object `ComposableSingletons$TriStateListDialogKt` {
  @JvmField
  public val `lambda$2034651305`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`(12),
      false,
      2034651305,
  )

  /**
   * Uses the same lambda class as the field above, built with argument 13 instead of 12. The key
   * repeats the number in the field name.
   */
  @JvmField
  public val `lambda$1561415655`: ComposableLambdaImpl =
      ComposableLambdaImpl(
      `ComposableSingletons$StorageItemKt$$ExternalSyntheticLambda1`(13),
      false,
      1561415655,
  )
}
