/*
 * Exposes an annotation, which may be null, as the builtin deprecated annotation, built lazily
 * through the context storage.
 */
package annotations.lazy

import builtins.BuiltinNames
import constants.StringConstant
import resolver.LazyJavaResolverContext
import storage.getValue
import structure.AnnotationElement

class LazyAnnotationDescriptor(
    annotation: AnnotationElement?,
    c: LazyJavaResolverContext
) : BaseAnnotationDescriptor(c, annotation, BuiltinNames.Names.deprecated) {

    override val allValueArguments by c.storage.createLazyValue {
        // The message is fixed text and never read from the annotation itself.
        mapOf(AnnotationNames.messageName to StringConstant("Deprecated in Java"))
    }
}
