/*
 * Holds gate keeper flags per app id. putGateKeepers replaces an app's whole set, and
 * getGateKeepers returns a new list, or null for an unknown id.
 */
package gatekeeper

import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

class GateKeeperStore {

    private val gateKeepers = ConcurrentHashMap<String, MutableMap<String, GateKeeper>>()

    fun getGateKeepers(appId: String): List<GateKeeper>? {
        val map = gateKeepers.get(appId) ?: return null
        val results = ArrayList<GateKeeper>(map.size)
        for ((_, value) in map.entries) {
            results.add(value)
        }
        return results
    }

    fun putGateKeepers(appId: String, gateKeepers: List<GateKeeper>) {
        val map = ConcurrentHashMap<String, GateKeeper>()
        for (item in gateKeepers) {
            // If two entries share a name, the later one wins.
            map[item.name] = item
        }
        // The map is filled before it is stored, so readers see the old set or the complete new
        // one.
        this.gateKeepers[appId] = map
    }
}
