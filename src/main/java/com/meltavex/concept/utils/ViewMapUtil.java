package com.meltavex.concept.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meltavex.concept.android.base.RenrenApplication;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * Inflates the layout named by a class's {@link ViewMapping} and fills the fields annotated with
 * {@link ViewMapping} with the views of those ids. Holders of list rows are kept as the row's tag.
 */
public final class ViewMapUtil {

    private ViewMapUtil() {
    }

    static int idOf(ViewMapping mapping) {
        return mapping.value() != 0 ? mapping.value() : mapping.id();
    }

    private static int layoutOf(Class<?> cls) {
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            ViewMapping mapping = c.getAnnotation(ViewMapping.class);
            if (mapping != null) {
                return idOf(mapping);
            }
        }
        throw new IllegalArgumentException(cls.getName() + " has no @ViewMapping layout");
    }

    /** Inflates the owner's layout into parent's layout params (not attached) and maps its fields. */
    public static View inflate(Object owner, LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(layoutOf(owner.getClass()), parent, false);
        map(owner, view);
        return view;
    }

    public static View inflateView(Object owner, LayoutInflater inflater, ViewGroup parent) {
        return inflate(owner, inflater, parent);
    }

    public static View inflateMappedView(Object owner, LayoutInflater inflater, ViewGroup parent) {
        return inflate(owner, inflater, parent);
    }

    public static View mapView(Object owner, LayoutInflater inflater, ViewGroup parent) {
        return inflate(owner, inflater, parent);
    }

    /** The activity's own layout, with the activity's fields mapped. */
    public static View createContentView(Activity activity) {
        return inflate(activity, activity.getLayoutInflater(), null);
    }

    /** Fills owner's annotated fields (of its class and superclasses) whose views lie under root. */
    public static void map(Object owner, View root) {
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                ViewMapping mapping = field.getAnnotation(ViewMapping.class);
                if (mapping == null) {
                    continue;
                }
                View view = root.findViewById(idOf(mapping));
                if (view == null) {
                    continue; // a field of a view outside root keeps the view it has
                }
                try {
                    field.setAccessible(true);
                    field.set(owner, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * The holder of a list row: the one tagged on convertView when it is of this class, else a new
     * holder with a newly inflated row (tagged with it).
     */
    @SuppressWarnings("unchecked")
    public static <T> Pair<T, View> obtainHolder(Class<T> holderClass, View convertView) {
        if (convertView != null && holderClass.isInstance(convertView.getTag())) {
            return new Pair<T, View>((T) convertView.getTag(), convertView);
        }
        T holder;
        try {
            Constructor<T> constructor = holderClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            holder = constructor.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + holderClass.getName(), e);
        }
        Context context = convertView != null ? convertView.getContext() : RenrenApplication.getApplication();
        View view = LayoutInflater.from(context).inflate(layoutOf(holderClass), null, false);
        map(holder, view);
        view.setTag(holder);
        return new Pair<T, View>(holder, view);
    }

    public static <T> Pair<T, View> getViewHolder(Class<T> holderClass, View convertView) {
        return obtainHolder(holderClass, convertView);
    }

    public static <T> Pair<T, View> mapView(Class<T> holderClass, View convertView) {
        return obtainHolder(holderClass, convertView);
    }

    public static <T> Pair<T, View> mapViewHolder(Class<T> holderClass, View convertView) {
        return obtainHolder(holderClass, convertView);
    }
}
