/*
 * Turns a field and its property descriptor into a constant, or null; the nested object never
 * resolves any field.
 */
package annotations.lazy

import constants.Constant
import descriptors.PropertyElement
import structure.FieldElement

internal interface FieldResolver {
    fun resolveField(field: FieldElement, descriptor: PropertyElement): Constant?

    object NullFieldResolver : FieldResolver {
        override fun resolveField(field: FieldElement, descriptor: PropertyElement): Constant? = null
    }
}
