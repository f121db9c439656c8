package kotlinx.serialization.internal

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Serializer to serialize kotlin `object`.
 */
public class ObjectSerializer<T : Any>(serialName: String, @JvmField val objectInstance: T) : KSerializer<T> {
    // Class annotations, exposed through the descriptor once it is built
    @JvmField
    var _annotations: List<Annotation> = emptyList()

    /**
     * Built lazily so that annotations assigned by the secondary constructor after the primary one
     * are included. PUBLICATION lets racing threads each build a copy, and the first value stored
     * is the one kept.
     */
    override val descriptor: SerialDescriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor(serialName, StructureKind.OBJECT) {
            annotations = _annotations
        }
    }

    /**
     * The assignment works only because the descriptor has not been built yet; reading descriptor
     * before it would freeze an empty annotation list.
     */
    constructor(serialName: String, objectInstance: T, classAnnotations: Array<Annotation>) : this(serialName, objectInstance) {
        _annotations = classAnnotations.asList()
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor) // Calling begin/endStructure to notify format about object
    }

    override fun deserialize(decoder: Decoder): T {
        val discriminator = decoder.beginStructure(descriptor)
        // In sequential mode the format does not announce element indices, and an object has zero
        // elements, so nothing is read.
        if (discriminator.decodeSequentially()) { // Optimally read object in sequential mode
            // No need to read it
        } else {
            // An object has no elements, so the only acceptable index is DECODE_DONE
            val index = discriminator.decodeElementIndex(descriptor)
            if (index != CompositeDecoder.DECODE_DONE) {
                throw SerializationException("Unexpected index $index")
            }
        }
        // Both branches must reach endStructure so the format can close what beginStructure
        // opened.
        discriminator.endStructure(descriptor)
        return objectInstance
    }
}
