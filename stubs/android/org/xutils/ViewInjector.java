// Stand-in for xUtils3's view injector: @ContentView, @ViewInject and @Event by reflection.
package org.xutils;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * A class with two inject forms here; xUtils3's ViewInjector is an interface that can also inject
 * into a View or a holder object.
 */
public class ViewInjector {

    /** Finds a view by id in an activity or in an inflated view. */
    private interface Finder {
        View find(int id);
    }

    public void inject(final Activity activity) {
        ContentView contentView = findContentView(activity.getClass());
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectObject(activity, new Finder() {
            @Override
            public View find(int id) {
                return activity.findViewById(id);
            }
        });
    }

    public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
        ContentView contentView = findContentView(fragment.getClass());
        if (contentView == null) {
            return null;
        }
        final View view = inflater.inflate(contentView.value(), container, false);
        injectObject(fragment, new Finder() {
            @Override
            public View find(int id) {
                return view.findViewById(id);
            }
        });
        return view;
    }

    private static ContentView findContentView(Class<?> cls) {
        for (Class<?> c = cls; isOwnClass(c); c = c.getSuperclass()) {
            ContentView contentView = c.getAnnotation(ContentView.class);
            if (contentView != null) {
                return contentView;
            }
        }
        return null;
    }

    private static boolean isOwnClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }

    private static void injectObject(Object target, Finder finder) {
        try {
            for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    ViewInject viewInject = field.getAnnotation(ViewInject.class);
                    if (viewInject == null) {
                        continue;
                    }
                    View view = finder.find(viewInject.value());
                    if (view != null) {
                        field.setAccessible(true);
                        field.set(target, view);
                    }
                }
            }
            for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Event event = method.getAnnotation(Event.class);
                    if (event == null) {
                        continue;
                    }
                    method.setAccessible(true);
                    for (int id : event.value()) {
                        View view = finder.find(id);
                        if (view != null) {
                            setListener(view, event.type(), target, method);
                        }
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("view injection failed for " + target.getClass().getName(), e);
        }
    }

    /** Calls view.setXxx(listener), where Xxx is the listener interface's simple name. */
    private static void setListener(View view, Class<?> type, final Object target, final Method method)
            throws ReflectiveOperationException {
        Object listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method called, Object[] args) throws Throwable {
                        if (called.getDeclaringClass() == Object.class) {
                            String name = called.getName();
                            if (name.equals("equals")) {
                                return proxy == args[0];
                            } else if (name.equals("hashCode")) {
                                return System.identityHashCode(proxy);
                            }
                            return "Event listener for " + method;
                        }
                        try {
                            return method.invoke(target, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        Method setter = view.getClass().getMethod("set" + type.getSimpleName(), type);
        setter.invoke(view, listener);
    }
}
