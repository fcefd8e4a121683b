/*
 * Bridges Kotlin reflection objects and Java reflection. javaField and javaType read values held
 * by the kotlin-reflect implementation classes. kotlinProperty finds the Kotlin property backed by
 * a Java field. When the declaring class is a file facade or multifile class, it searches that
 * package's members; otherwise it searches the class's member properties.
 */
package app.reflect

import java.lang.reflect.Field
import java.lang.reflect.Member
import java.lang.reflect.Type
import kotlin.reflect.KDeclarationContainer
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlin.reflect.full.memberProperties
import kotlin.reflect.javaType as computedJavaType
import kotlin.reflect.jvm.internal.KPackageImpl
import kotlin.reflect.jvm.internal.KTypeImpl
import kotlin.reflect.jvm.internal.asKPropertyImpl
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.ReflectKotlinClass
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind.FILE_FACADE
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind.MULTIFILE_CLASS
import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader.Kind.MULTIFILE_CLASS_PART

val KProperty<*>.javaField: Field?
    get() = this.asKPropertyImpl()?.javaField

/**
 * Uses the Java type the KTypeImpl already holds. Only when that is null does it compute one
 * through the standard library.
 */
@OptIn(ExperimentalStdlibApi::class)
val KType.javaType: Type
    get() = (this as KTypeImpl).javaType ?: this.computedJavaType

// Package container for members declared in file facades and multifile classes
private val Member.kotlinClassMetadata: KDeclarationContainer?
    get() = ReflectKotlinClass.Factory.create(declaringClass)?.classHeader?.run {
        when (kind) {
            FILE_FACADE, MULTIFILE_CLASS, MULTIFILE_CLASS_PART -> KPackageImpl(this@kotlinClassMetadata.declaringClass)
            else -> null
        }
    }

internal val Field.kotlinProperty: KProperty<*>?
    get() {
        // Synthetic fields have no Kotlin property, so they map to null.
        if (isSynthetic) return null
        val container = kotlinClassMetadata
            ?: return declaringClass.kotlin.memberProperties.firstOrNull { it.javaField == this }
        // Compares each candidate property's backing field with this field. The result is null
        // when none matches.
        return container.members.filterIsInstance<KProperty<*>>().firstOrNull {
            it.javaField == this
        }
    }
