/*
 * A one-argument function that ignores its argument and returns null for every input.
 */
package eu.kanade.presentation.more.settings.screen

private class ItemsKeyNullLambda() : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? = null
}
