/*
 * Installs an available anime extension through the bound AnimeExtensionsScreenModel's
 * installExtension, acting as a one-argument function reference.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AnimeExtensionsTabKtAnimeExtensionsTab5_3_1(
   arity: Int,
   receiver: Any?,
   owner: Class<*>,
   name: String,
   signature: String,
   flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

   override fun invoke(obj: Any?): Any {
      // A value that is not an AnimeExtension.Available fails this cast before the screen model is
      // reached.
      invoke(obj as AnimeExtension.Available)
      return Unit
   }

   public fun invoke(extension: AnimeExtension.Available) {
      val screenModel = this.receiver as AnimeExtensionsScreenModel

      screenModel.installExtension(extension)
   }
}
