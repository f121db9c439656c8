// SuspendLambda and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package eu.kanade.tachiyomi.data.translation

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import logcat.LogPriority
import logcat.logcat

@Suppress(names = ["UNCHECKED_CAST", "BooleanLiteralArgument", "NOTHING_TO_INLINE"])
internal class ClearCompletedCatchLambda protected constructor() :
    SuspendLambda(0), Function2<Any?, Any?, Any?> {

  public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
    throw NullPointerException()
  }

  public override fun invoke(p1: Any?, p2: Any?): Any? {
    throw NullPointerException()
  }

  public override fun invokeSuspend(param0: Result<Any?>): Any? {
    // The work always fails; the error only escapes when error logging is enabled.
    try {
      throw NullPointerException()
    } catch (e: Exception) {
      logcat(LogPriority.ERROR) { throw NullPointerException() }
      return Unit
    }
  }
}
