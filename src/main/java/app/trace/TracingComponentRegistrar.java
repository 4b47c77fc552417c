/*
 * Copies the registrar's components in order, swapping the f slot of every component whose a is
 * non-null for a TraceSectionWrapper around the original.
 */
package app.trace;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import s5.b_2;
import s5.f_2;

public class TracingComponentRegistrar implements f_2 {
    @Override
    public List<b_2<?>> b(ComponentRegistrar registrar) {
        ArrayList<b_2<?>> wrapped = new ArrayList<>();

        for (b_2<?> component : registrar.getComponents()) {
            String traceName = component.a;
            // Components with a null a pass through unchanged and untraced.
            if (traceName != null) {
                // The wrapper captures the original before reassignment, so it calls the
                // original's f rather than itself.
                TraceSectionWrapper wrapper = new TraceSectionWrapper(traceName, component);
                component = new b_2<>(
                        traceName,
                        component.b,
                        component.c,
                        component.d,
                        component.e,
                        wrapper,
                        component.g
                );
            }
            wrapped.add(component);
        }

        return wrapped;
    }
}
