/*
 * Launches block in GlobalScope with a printing exception handler. Because SupervisorJob comes
 * after context, it replaces any Job there, so the coroutine is not a child of the caller's job.
 */
package app.ui

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

fun launchWithPrintedErrors(
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> Unit,
) = GlobalScope.launch(
    context = context + SupervisorJob() + CoroutineExceptionHandler { _, throwable -> throwable.printStackTrace() },
    block = block,
)
