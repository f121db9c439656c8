package uy.kohesive.injekt.api

/** The reified form of [InjektFactory.getInstance] that callers use: the instance registered for [T]. */
inline fun <reified T : Any> InjektFactory.getInstance(): T = get()
