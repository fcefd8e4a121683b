/*
 * Exposes a Java annotation as the builtin target annotation, whose only value argument, if any,
 * is the mapped value argument, computed lazily once through the context storage.
 */
package annotations.lazy

import builtins.BuiltinNames
import resolver.LazyJavaResolverContext
import storage.getValue
import structure.AnnotationElement

internal class AnnotationDescriptorImpl(
    annotation: AnnotationElement,
    c: LazyJavaResolverContext
) : BaseAnnotationDescriptor(c, annotation, BuiltinNames.Names.target) {
    override val allValueArguments by c.storage.createLazyValue {
        // A null mapping gives an empty map rather than a null-valued entry.
        CoinController.mapArgument(valueArgument())?.let { targetValue ->
            mapOf(AnnotationNames.valueName to targetValue)
        } ?: emptyMap()
    }
}
