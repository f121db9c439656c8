/*
 * Halves an Int with integer division, so 7 gives 3 and -7 gives -3; both classId branches do the
 * same.
 */
package eu.kanade.presentation.reader.novel

internal class SelectedTextTranslationOverlayLambda1(
   private val classId: Int,
) : (Int) -> Int {
   override fun invoke(it: Int): Int {
      when (classId) {
         0 -> {
            return it / 2
         }
         else -> {
            return it / 2
         }
      }
   }
}
