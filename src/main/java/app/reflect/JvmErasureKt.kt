/*
 * Maps a Kotlin classifier or type to the class it erases to on the JVM. A class maps to itself. A
 * type parameter maps to the erasure of one upper bound, recursing through bounds that are
 * themselves type parameters. It falls back to Any when no bound is available.
 */
package app.reflect

import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeParameter
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.KotlinReflectionInternalError
import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind

fun KClassifier.jvmErasure(): KClass<*> = when (this) {
    is KClass<*> -> this
    is KTypeParameter -> {
        val upperBounds = upperBounds
        // Prefer the first bound that is a class rather than an interface or an annotation
        (upperBounds.firstOrNull {
            val descriptor = (it as KTypeImpl).type.constructor.declarationDescriptor
            val classDescriptor = descriptor as? ClassDescriptor
            classDescriptor != null && classDescriptor.kind != ClassKind.INTERFACE && classDescriptor.kind != ClassKind.ANNOTATION_CLASS
        } ?: upperBounds.firstOrNull())?.jvmErasure ?: Any::class
    }
    else -> throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
}


val KType.jvmErasure: KClass<*>
    get() = classifier?.jvmErasure() ?: throw KotlinReflectionInternalError("Cannot calculate JVM erasure for type: $this")
