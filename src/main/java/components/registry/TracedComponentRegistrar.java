/*
 * Returns the registrar's components in the same order and number. Each component whose i() is
 * non-null is replaced by the result of component.t called with a lambda that invokes
 * createWithTrace, and the others pass through unchanged. createWithTrace calls w9.c_2.a() in
 * finally, so it runs even if h().a(container) throws.
 */
package components.registry;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import z7.e;
import z7.j_2;

public class TracedComponentRegistrar implements j_2 {
    // Runs the component's factory inside a trace section named after the component.
    public static Object createWithTrace(String componentName, z7.c_2 component, e container) {
        try {
            w9.c_2.b(componentName);
            return component.h().a(container);
        } finally {
            w9.c_2.a();
        }
    }

    @Override
    public List a(ComponentRegistrar registrar) {
        List list = new ArrayList();
        for (z7.c_2 component : registrar.getComponents()) {
            String componentName = component.i();
            if (componentName != null) {
                // Needed because component is reassigned below, so the lambda cannot capture it.
                z7.c_2 original = component;
                component = component.t(container -> createWithTrace(componentName, original, container));
            }

            list.add(component);
        }
        return list;
    }
}
