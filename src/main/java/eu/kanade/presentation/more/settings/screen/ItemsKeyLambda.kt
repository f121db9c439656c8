/*
 * Turns a list index into a key by applying key to items[index]. An index outside the list throws
 * IndexOutOfBoundsException.
 */
package eu.kanade.presentation.more.settings.screen

private class ItemsKeyLambda(val key: Function1<Any?, Any>, val items: List<Any?>) : (Int) -> Any {
  override fun invoke(index: Int): Any {
    val item = items[index]
    return key.invoke(item)
  }
}
