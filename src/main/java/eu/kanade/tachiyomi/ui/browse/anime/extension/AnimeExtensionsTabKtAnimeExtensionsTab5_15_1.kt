/*
 * Forwards an available anime extension to the bound screen model's installFromRepo. It acts as a
 * one-argument function reference whose generic invoke casts its argument and returns Unit.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import kotlin.jvm.internal.FunctionReferenceImpl

internal class AnimeExtensionsTabKtAnimeExtensionsTab5_15_1(
   arity: Int,
   receiver: Any?,
   owner: Class<*>,
   name: String,
   signature: String,
   flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function1<Any?, Any?> {

   override fun invoke(obj: Any?): Any {
      invoke(obj as AnimeExtension.Available)
      return Unit
   }

   public fun invoke(available: AnimeExtension.Available) {
      // The bound receiver must be an AnimeExtensionsScreenModel; anything else fails this cast.
      val screenModel = this.receiver as AnimeExtensionsScreenModel
      screenModel.installFromRepo(available)
   }
}
