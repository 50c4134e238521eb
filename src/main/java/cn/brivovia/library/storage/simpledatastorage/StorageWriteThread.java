/*
 * Runs a storage test on a background thread: it calls the service's runRandomOperation until
 * testCount runs or stopped is set, logs the timing totals, tells the service the test finished,
 * and then clears its collected long-operation text.
 */
package cn.brivovia.library.storage.simpledatastorage;

import android.util.Log;

import java.util.Random;

final class StorageWriteThread extends Thread {
    final TestSimpleDataStorageService2 service;

    StorageWriteThread(TestSimpleDataStorageService2 app) {
        service = app;
    }

    @Override
    public final void run() {
        Random random = new Random();
        for (int i = 0; i < service.testCount && !service.stopped; i++)
            service.runRandomOperation(random, i, random.nextInt(2));

        // per is a float division, so a testCount of 0 gives NaN or Infinity rather than throwing.
        Log.d(TestSimpleDataStorageService2.TAG, (new StringBuilder("totalTime = ")).append(service.totalTime).append(", per = ").append((float)service.totalTime / (float)service.testCount).append(", mLongOperationTime = ").append(service.longOperationTime.toString()).toString());
        service.onTestFinished();
        if (service.longOperationTime.length() > 0)
            service.longOperationTime.delete(0, service.longOperationTime.length());
    }
}
