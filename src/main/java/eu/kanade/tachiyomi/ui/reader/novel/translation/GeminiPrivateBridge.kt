package eu.kanade.tachiyomi.ui.reader.novel.translation

/**
 * Reaches the closed "Gemini private" module by reflection. When the module is not in the build,
 * [instance] is null, the provider counts as not installed and stays locked.
 */
object GeminiPrivateBridge {

    private const val BRIDGE_CLASS = "eu.kanade.tachiyomi.privatebridge.GeminiPrivateBridgeImpl"

    /** The module's bridge object (its Kotlin INSTANCE or a new instance), or null when absent. */
    val instance: Any? by lazy {
        runCatching {
            val type = Class.forName(BRIDGE_CLASS)
            runCatching { type.getField("INSTANCE").get(null) }.getOrNull()
                ?: type.getDeclaredConstructor().newInstance()
        }.getOrNull()
    }

    fun isInstalled(): Boolean = instance != null

    /** True only when the module itself says it is unlocked. */
    fun isUnlocked(): Boolean {
        val bridge = instance ?: return false
        return runCatching { bridge.javaClass.getMethod("isUnlocked").invoke(bridge) as? Boolean }.getOrNull() == true
    }

    fun providerLabel(): String {
        val bridge = instance ?: return "Gemini (private)"
        return runCatching { bridge.javaClass.getMethod("providerLabel").invoke(bridge) as? String }.getOrNull()
            ?: "Gemini (private)"
    }

    fun callOneArg(bridge: Any, methodName: String, argument: Any?, argumentType: Class<*>): Any? {
        return bridge.javaClass.getMethod(methodName, argumentType).invoke(bridge, argument)
    }

    /** Describes a refused unlock without revealing the key. */
    fun buildDebugUnlockMessage(bridge: Any, key: String): String {
        return "unlock refused by ${bridge.javaClass.name} (key length=${key.length})"
    }

    fun buildDebugInfo(bridge: Any): String {
        val methods = bridge.javaClass.methods
            .filter { it.declaringClass == bridge.javaClass }
            .joinToString(", ") { it.name }
        return "bridge=${bridge.javaClass.name}, methods=[$methods]"
    }
}
