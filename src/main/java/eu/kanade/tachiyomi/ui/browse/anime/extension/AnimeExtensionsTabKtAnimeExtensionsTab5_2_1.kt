/*
 * Acts as a no-argument function reference that asks the bound AnimeExtensionsScreenModel to
 * update all extensions. The generic invoke delegates to updateAll and returns Unit.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AnimeExtensionsTabKtAnimeExtensionsTab5_2_1(
   arity: Int,
   receiver: Any?,
   owner: Class<*>,
   name: String,
   signature: String,
   flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

   override fun invoke(): Any {
      updateAll()
      return Unit
   }

   public fun updateAll() {
      val screenModel = this.receiver as AnimeExtensionsScreenModel
      screenModel.updateAllExtensions()
   }
}
