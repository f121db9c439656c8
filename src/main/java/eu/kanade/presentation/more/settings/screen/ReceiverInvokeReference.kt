/*
 * A function reference whose zero-argument invoke calls its bound receiver. The receiver must be a
 * Function0, or the cast fails, and its result is discarded.
 */
package eu.kanade.presentation.more.settings.screen

import kotlin.jvm.internal.FunctionReferenceImpl

@Suppress("unused")
internal class ReceiverInvokeReference(
    arity: Int,
    receiver: Any,
    owner: Class<out Any>,
    name: String,
    signature: String,
    flags: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), () -> Any? {
    override fun invoke() {
        (receiver as Function0<*>).invoke()
    }
}
