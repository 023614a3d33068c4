/*
 * Thin wrapper that forwards adding and cancelling to one Volley queue.
 */
package com.sohu.focus.framework.volley;

/**
 * The app's request queue, handing on to Volley's.
 */
public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    private final com.android.volley.RequestQueue queue;

    public RequestQueue(com.android.volley.RequestQueue queue) {
        this.queue = queue;
    }

    public <T> com.android.volley.Request<T> add(com.android.volley.Request<T> request) {
        return queue.add(request);
    }

    public void cancelAll(Object tag) {
        queue.cancelAll(tag);
    }

    /**
     * Requests not built on the framework's Request, such as Volley's ImageRequest, are never
     * passed to filter and never cancelled by this overload; cancelAll(tag) does reach them.
     */
    public void cancelAll(final RequestFilter filter) {
        queue.cancelAll(new com.android.volley.RequestQueue.RequestFilter() {
            @Override
            public boolean apply(com.android.volley.Request<?> request) {
                return request instanceof Request && filter.apply((Request<?>) request);
            }
        });
    }
}
