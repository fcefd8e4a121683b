/*
 * Sends the set's contains and remove through doContainsEntry and doRemoveEntry, which subclasses
 * supply; contains, containsEntry and remove are final, so lookups and removal change only there.
 */
package entryset

abstract class AbstractEntrySet : AbstractMutableSet<Map.Entry<*, *>>() {

    final override fun contains(element: Map.Entry<*, *>): Boolean {
        return containsEntry(element)
    }

    fun containsEntry(e: Map.Entry<*, *>): Boolean {
        return doContainsEntry(e)
    }

    final override fun remove(element: Map.Entry<*, *>): Boolean {
        return doRemoveEntry(element)
    }

    abstract fun doContainsEntry(e: Map.Entry<*, *>): Boolean
    abstract fun doRemoveEntry(e: Map.Entry<*, *>): Boolean
}
