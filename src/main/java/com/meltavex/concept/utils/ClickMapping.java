/*
 * Uses reflection to wire view clicks to annotated methods. bind walks the target's class and its
 * superclasses, picks each method marked OnClick, finds its view by id under root and installs a
 * listener that invokes the method. Wiring happens once per call, so views added under root
 * afterwards are not bound.
 */
package com.meltavex.concept.utils;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Sets a click listener on each view of root whose id an {@link OnClick} method of target names;
 * the click calls that method (with the view when it takes one).
 */
public final class ClickMapping {

    private ClickMapping() {
    }

    public static void bind(View root, final Object target) {
        // Stops before Object. getDeclaredMethods also returns private methods, which is why
        // setAccessible is called below.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Method method : c.getDeclaredMethods()) {
                OnClick onClick = method.getAnnotation(OnClick.class);
                if (onClick == null) {
                    continue;
                }
                // value wins when it is non-zero; otherwise the id element is used, so @OnClick(id
                // = 5) looks up view 5.
                View view = root.findViewById(onClick.value() != 0 ? onClick.value() : onClick.id());
                // An id with no view under root is skipped without error.
                if (view == null) {
                    continue;
                }
                method.setAccessible(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // A one-parameter method receives the clicked view; any other method
                            // is invoked with no arguments.
                            if (method.getParameterTypes().length == 1) {
                                method.invoke(target, v);
                            } else {
                                method.invoke(target);
                            }
                        } catch (IllegalAccessException e) {
                            throw new IllegalStateException(e);
                        } catch (InvocationTargetException e) {
                            // Unwraps the method's own exception. A RuntimeException is rethrown
                            // as it is, and anything else is wrapped in IllegalStateException.
                            Throwable cause = e.getCause();
                            if (cause instanceof RuntimeException) {
                                throw (RuntimeException) cause;
                            }
                            throw new IllegalStateException(cause);
                        }
                    }
                });
            }
        }
    }

    public static void bindClicks(View root, Object target) {
        bind(root, target);
    }

    public static void map(View root, Object target) {
        bind(root, target);
    }

    /** The activity's clicks, from its content view. */
    public static void bindClicks(Activity activity) {
        // The window's decor view is the root, so any view in the activity's window can be found.
        bind(activity.getWindow().getDecorView(), activity);
    }
}
