package reflect.callable

import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Member
import java.lang.reflect.Type

/**
 * Something that can be invoked reflectively with an array of arguments.
 */
interface Callable {
    /**
     * The parameters of the function.
     *
     * 代表函数的参数。
     */
    fun getParameters(): List<*>

    /**
     * The Java [Member] representing the function.
     *
     * 代表函数的反射成员。
     */
    fun getMember(): Member

    /**
     * The Java [Type] representing the function's return type.
     *
     * 代表函数的反射返回类型。
     */
    fun getReturnType(): Type

    /**
     * Calls the function with the given arguments.
     * 调用该函数并传入参数。
     *
     * @param args An array of arguments to pass to the function.
     */
    @Throws(IllegalAccessException::class, InstantiationException::class, InvocationTargetException::class)
    fun call(args: Array<Any?>): Any?

    /**
     * Validates the arguments passed to this [Callable].
     * 验证传递给 [Callable] 的参数。
     *
     * @param args The arguments to validate.
     *
     * @throws IllegalArgumentException If the number of arguments does not match the expected number.
     */
    fun validateArgs(args: Array<*>) {
        // The argument count must match the arity exactly, with no allowance for optional or extra
        // arguments. An arity of 2 rejects both 1 and 3 arguments.
        if (CallableArity.getArity(this) != args.size) {
            throw IllegalArgumentException(
                "Callable expects ${CallableArity.getArity(this)} arguments, but ${args.size} were provided.",
            )
        }
    }
}
