// Stand-in for xUtils3's entry class x: view injection and form POSTs used by the app.
package org.xutils;

public final class x {
    private static final ViewInjector viewInjector = new ViewInjector();
    private static final HttpManager httpManager = new HttpManager();

    private x() {
    }

    public static ViewInjector view() {
        return viewInjector;
    }

    public static HttpManager http() {
        return httpManager;
    }
}
