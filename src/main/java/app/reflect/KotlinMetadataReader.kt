package app.reflect

import kotlin.reflect.KFunction
import kotlin.reflect.jvm.internal.EmptyContainerForLocal
import kotlin.reflect.jvm.internal.KFunctionImpl
import kotlin.reflect.jvm.internal.deserializeToDescriptor
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.TypeTable
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.metadata.jvm.deserialization.JvmProtoBufUtil
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.MemberDeserializer

/**
 * Builds a reflection object for this function instance from the Kotlin metadata of its class
 *
 * @return the function, or null if the metadata is missing or cannot be read
 */
fun Function<*>.reflect(): KFunction<*>? {
    val annotation =
        javaClass.getAnnotation(Metadata::class.java) ?: return null
    // d1 holds the serialized function data and d2 its strings. Without data there is nothing to
    // read.
    val d2 = annotation.d1.takeIf { it.isNotEmpty() } ?: return null
    val (nameResolver, proto) = JvmProtoBufUtil.readFunctionDataFrom(d2, annotation.d2)


    // Bit 0x8 of xi is passed as the metadata version's strict-semantics flag.
    return deserializeToDescriptor(
        javaClass,
        proto,
        nameResolver,
        TypeTable(proto.typeTable),
        JvmMetadataVersion(annotation.mv, (annotation.xi and 0x8) != 0),
        MemberDeserializer::loadFunction
    )?.let {
        // The function is wrapped with a container for local declarations because it has no owning
        // class or package.
        KFunctionImpl(EmptyContainerForLocal, it)
    }


}
