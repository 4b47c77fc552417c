/*
 * Runs the wrapped component's f.c call with the given container inside an android.os.Trace
 * section named after the component.
 */
package app.trace;

import android.os.Trace;

import s5.b_2;
import s5.c_2;
import s5.e_2;

public final class TraceSectionWrapper implements e_2 {
    public final String name;
    public final b_2<?> component;

    public TraceSectionWrapper(String name, b_2<?> component) {
        this.name = name;
        this.component = component;
    }

    @Override
    public final Object c(c_2 container) {
        String name = this.name;
        b_2<?> component = this.component;

        try {
            Trace.beginSection(name);
            // Reference to the original component
            return component.f.c(container);
        } finally {
            // Ending in finally keeps sections paired even when the call throws.
            Trace.endSection();
        }
    }
}
