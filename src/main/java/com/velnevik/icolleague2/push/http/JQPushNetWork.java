/*
 * Runs the push module's GET and POST requests as AsyncTasks on one shared thread pool. Each
 * static method builds a GetRequestTask or PostRequestTask, starts it with the url as its only
 * argument and returns the task. On Honeycomb and later the tasks run on the pool below; earlier
 * platforms use AsyncTask's own executor.
 */
package com.velnevik.icolleague2.push.http;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class JQPushNetWork {
	

	// Core pool of 10 threads, at most 100 threads.
	// Idle threads beyond the core pool exit after 1 second.
	private static final int CORE_POOL_SIZE = 10;
	/**
	 * The pool fills the core threads first, then the 10-slot queue, then extra threads. For
	 * example, 25 requests in flight give 10 core threads, 10 queued tasks and 5 extra threads.
	 * Beyond 110 requests in flight, DiscardPolicy drops new tasks without an error, so their
	 * doInBackground and onPostExecute never run.
	 */
	private static final int MAXIMUM_POOL_SIZE = 100;
	private static final int KEEP_ALIVE = 1;

	// Sets up a blocking queue with a capacity of 10 tasks.
	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(
			CORE_POOL_SIZE);

	// ThreadFactory that creates a new thread.
	private static final ThreadFactory sThreadFactory = Executors
			.defaultThreadFactory();

	// RejectedExecutionHandler that throws the task away.
	private static final RejectedExecutionHandler sHandler = new ThreadPoolExecutor.DiscardPolicy();

	/**
	 * Shared thread pool that runs all push request tasks.
	 */
	private static final ThreadPoolExecutor threadPoolExecutorsExecutor = new ThreadPoolExecutor(
			CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
			sWorkQueue, sThreadFactory, sHandler);

	protected static AsyncTask<String, Integer, Boolean> get(Context context,
			String url, Map<String, String> datas, ResponseCallback callback) {
		AsyncTask<String, Integer, Boolean> get = new GetRequestTask(context,
				datas, callback);

		// executeOnExecutor exists only from Honeycomb on, hence the version check.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			get.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			get.execute(url);
		}

		return get;
	}

	protected static AsyncTask<String, Integer, Boolean> post(Context context,
			String url, Map<String, String> headers, ResponseCallback callback) {
		AsyncTask<String, Integer, Boolean> post = new PostRequestTask(context,
				headers, callback);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			post.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			post.execute(url);
		}

		return post;
	}

	protected static AsyncTask<String, Integer, Boolean> post(Context context,
			String url, Map<String, String> headers, int timeOut,
			ResponseCallback callback) {
		AsyncTask<String, Integer, Boolean> post = new PostRequestTask(context,
				headers, timeOut, callback);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			post.executeOnExecutor(threadPoolExecutorsExecutor, url);
		} else {
			post.execute(url);
		}

		return post;
	}

}
