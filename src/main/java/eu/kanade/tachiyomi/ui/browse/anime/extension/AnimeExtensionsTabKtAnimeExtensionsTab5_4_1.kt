/*
 * Updates an installed anime extension through the bound AnimeExtensionsScreenModel's
 * updateExtension. The generic invoke casts its argument to AnimeExtension.Installed and returns
 * Unit.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AnimeExtensionsTabKtAnimeExtensionsTab5_4_1(
   arity: Int,
   receiver: Any?,
   owner: Class<*>,
   name: String,
   signature: String,
   flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {
   public fun invoke(extension: AnimeExtension.Installed) {
      val screenModel = this.receiver as AnimeExtensionsScreenModel
      screenModel.updateExtension(extension)
   }

   override fun invoke(obj: Any?): Any {
      // Passing an available or other non-installed extension fails this cast.
      invoke(obj as AnimeExtension.Installed)
      return Unit
   }
}
