package com.smartad.smtadlibrary;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/** Plain stand-in for the ad SDK's executors, which can't be had here. */
public class Endpoints {
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();
    public static final ScheduledExecutorService serialDownloadExecutor = Executors.newSingleThreadScheduledExecutor();
}
