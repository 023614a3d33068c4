/*
 * Holds one shared thread pool in a singleton that is built lazily by a holder class on the first
 * getInstance call.
 */
package com.sohu.focus.houseconsultant.http;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageDownload {
    private ImageDownload(){
        // The work queue is unbounded, so the pool never grows past its 2 core threads. The
        // maximum of 4 and the 3-second keep-alive never take effect.
        tpe = new ThreadPoolExecutor(2, 4, 3, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }
    private ThreadPoolExecutor tpe;

    public static  ImageDownload getInstance(){
        return InstanceHolder.instance;
    }

    private static class InstanceHolder{
        public final static ImageDownload instance = new ImageDownload();
    }
}
