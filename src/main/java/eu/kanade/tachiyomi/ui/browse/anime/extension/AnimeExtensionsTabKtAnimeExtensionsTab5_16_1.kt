/*
 * Acts as a no-argument function reference that calls dismissRepoPicker on the bound
 * AnimeExtensionsScreenModel and returns Unit.
 */
package eu.kanade.tachiyomi.ui.browse.anime.extension

import kotlin.jvm.internal.FunctionReferenceImpl

internal class AnimeExtensionsTabKtAnimeExtensionsTab5_16_1(
   arity: Int,
   receiver: Any?,
   owner: Class<*>,
   name: String,
   signature: String,
   flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function0<Any?> {

   override fun invoke(): Any {
      (this.receiver as AnimeExtensionsScreenModel).dismissRepoPicker()
      return Unit
   }
}
