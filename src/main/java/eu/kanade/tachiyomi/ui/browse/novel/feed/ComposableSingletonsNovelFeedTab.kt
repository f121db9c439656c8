/*
 * Provides nine shared composable lambdas that each draw an empty horizontal gap 2 dp wide. Each
 * is created once when the object loads, so callers can reuse the same instance rather than build
 * a new lambda on every composition.
 */
package eu.kanade.tachiyomi.ui.browse.novel.feed

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

public object `ComposableSingletons$NovelFeedTabKt` {

  @JvmField
  public val `_lambda$_1162134461`: ComposableLambda = composableLambdaInstance(
      -1162134461,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  /**
   * Each field passes composableLambdaInstance its key, then tracked set to false, then the Spacer
   * body. The key is the number in the field's name, negative when the name has the underscore
   * form. Because all nine bodies are identical, swapping one field for another changes nothing on
   * screen.
   */
  @JvmField
  public val `lambda$589305764`: ComposableLambda = composableLambdaInstance(
      589305764,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  @JvmField
  public val `_lambda$_1138933569`: ComposableLambda = composableLambdaInstance(
      -1138933569,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  @JvmField
  public val `lambda$151737983`: ComposableLambda = composableLambdaInstance(
      151737983,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  @JvmField
  public val `lambda$819119873`: ComposableLambda = composableLambdaInstance(
      819119873,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  @JvmField
  public val `lambda$346993321`: ComposableLambda = composableLambdaInstance(
      346993321,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  @JvmField
  public val `lambda$691821483`: ComposableLambda = composableLambdaInstance(
      691821483,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  @JvmField
  public val `_lambda$_964284752`: ComposableLambda = composableLambdaInstance(
      -964284752,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )

  @JvmField
  public val `_lambda$_791870671`: ComposableLambda = composableLambdaInstance(
      -791870671,
      false,
      @Composable { Spacer(modifier = Modifier.width(2.dp)) },
  )
}
