/*
 * Holds type attributes as an immutable data class. Its helpers never mutate the object; each one
 * returns a copy with one property changed.
 */
package types

import ci.i0_2
import kf.n0_2
import kf.p0_2
import lg.b1_2
import annotations.lazy.k_2
import types.b_2

data class JavaTypeAttributes(
    val howThisTypeIsUsed: k_2,
    val flexibility: b_2 = b_2.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<b1_2>? = null,
    val defaultType: i0_2? = null
) {
    fun h(defaultType: i0_2?) = copy(defaultType = defaultType)

    fun i(flexibility: b_2) = copy(flexibility = flexibility)

    /**
     * The set is read once into a local. When it is null, the new set comes from
     * n0_2.c(typeParameter); otherwise p0_2.l combines the existing set with typeParameter.
     */
    fun j(typeParameter: b1_2): JavaTypeAttributes {
        val typeParameters = visitedTypeParameters
        return copy(
            visitedTypeParameters = if (typeParameters != null) p0_2.l(
                typeParameters,
                typeParameter
            ) else n0_2.c(typeParameter)
        )
    }
}
