/*
 * Function reference to the History constructor: invoke converts the first, second and fourth
 * arguments through Number.toLong and passes the third as a nullable Date.
 */
package data

import java.util.Date
import kotlin.jvm.functions.Function4
import kotlin.jvm.internal.FunctionReferenceImpl

public object HistoryQueriesGetHistoryByChapterUrl2 : FunctionReferenceImpl(4, History::class.java,
    "<init>", "<init>(JJLjava/util/Date;J)V", 0), Function4<Any?, Any?, Any?, Any?, Any?> {
  public override fun invoke(
    p1: Any?,
    p2: Any?,
    p3: Any?,
    p4: Any?,
  ): Any = History((p1 as Number).toLong(), (p2 as Number).toLong(), p3 as Date?, (p4 as Number).toLong())
}
