/*
 * Presents a FormatCache that gives each thread its own underlying cache held in a ThreadLocal
 * slot. The base factory serves as the Supplier for ThreadLocal.withInitial, which runs it the
 * first time a given thread calls get. Every lookup method then forwards its arguments unchanged
 * to the calling thread's cache.
 */
package nl.adaptivity.xmlutil.serialization;

import androidx.compose.material3.SheetDefaultsKt$$ExternalSyntheticLambda2;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import nl.adaptivity.xmlutil.Namespace;
import nl.adaptivity.xmlutil.serialization.structure.SafeParentInfo;
import nl.adaptivity.xmlutil.serialization.structure.XmlCompositeDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlDescriptor;
import nl.adaptivity.xmlutil.serialization.structure.XmlTypeDescriptor;

import org.jsoup.nodes.Entities$$ExternalSyntheticLambda0;

public final class ThreadLocalFormatCache extends FormatCache {
    public final Entities$$ExternalSyntheticLambda0 baseCacheFactory;
    public final ThreadLocal threadLocal;

    public ThreadLocalFormatCache(Entities$$ExternalSyntheticLambda0 baseCacheFactory) {
        this.baseCacheFactory = baseCacheFactory;
        this.threadLocal = ThreadLocal.withInitial(baseCacheFactory);
    }

    @Override
    public final FormatCache copy$serialization() {
        // The copy gets the same factory but a new ThreadLocal, so its per-thread caches are
        // produced again by the factory rather than reusing this instance's.
        return new ThreadLocalFormatCache(this.baseCacheFactory);
    }

    @Override
    public final XmlCompositeDescriptor getCompositeDescriptor$serialization(XML$XmlCodecConfig config, SafeParentInfo parentInfo, SafeParentInfo parentInfo2, boolean z) {
        // The factory's result is cast here, so a factory that yields anything but a FormatCache
        // fails with ClassCastException at the first lookup on that thread.
        return ((FormatCache) this.threadLocal.get()).getCompositeDescriptor$serialization(config, parentInfo, parentInfo2, z);
    }

    @Override
    public final XmlDescriptor lookupDescriptor$serialization(KSerializer serializer, SafeParentInfo parentInfo, SafeParentInfo parentInfo2, boolean z, SheetDefaultsKt$$ExternalSyntheticLambda2 lambda) {
        return ((FormatCache) this.threadLocal.get()).lookupDescriptor$serialization(serializer, parentInfo, parentInfo2, z, lambda);
    }

    @Override
    public final XmlTypeDescriptor lookupType$serialization(Namespace namespace, SerialDescriptor typeDescriptor, Function0 function) {
        return ((FormatCache) this.threadLocal.get()).lookupType$serialization(namespace, typeDescriptor, function);
    }

    @Override
    public final FormatCache unsafeCache$serialization() {
        // Returns the calling thread's own cache, which the factory creates on the spot if this
        // thread has not used it before; another thread reads a different slot.
        Object obj = this.threadLocal.get();
        return (FormatCache) obj;
    }
}
