/*
 * Schedules LoadImageTsk downloads on one background thread. postTask stamps and queues a task,
 * run picks one waiting task and starts it, and each task's finish or cancel callback removes it
 * from the executing queue. postTask, run and both callbacks change the queues while holding the
 * manager's monitor, and notify wakes run when it is waiting. run sleeps 500 ms after every pass,
 * so at most one task starts per half second.
 */
package com.fendaria.business;

import com.fendaria.network.IHttpConnect;

import java.util.Vector;

/**
 * Worker thread that starts image tasks while executingQueue holds no more than maxTsk, preferring the
 * newest burst of posts.
 */
public class PicDownTaskManager extends Thread implements FinishedListner{
	private static PicDownTaskManager pdtm;
	private boolean isRunning = true;
	
	//正在排队的队列
	private Vector<LoadImageTsk> waitingQueue;
	//正在执行的队列
	private Vector<LoadImageTsk> executingQueue;
	
	private PicDownTaskManager(){
		waitingQueue = new Vector<LoadImageTsk>();
		executingQueue = new Vector<LoadImageTsk>();
	}
	
	/**
	 * Creates and starts the worker on first use; after destroyPicDownTask a later call builds and
	 * starts a new one.
	 */
	public static PicDownTaskManager getInst(){
		if(pdtm == null){
			pdtm = new PicDownTaskManager();
			pdtm.start();
		}
		return pdtm;
	}
	
	/**
	 * Clears the singleton and both queues and makes the run loop exit at its next check of
	 * isRunning.
	 */
	public void destroyPicDownTask(){
		pdtm=null;
		isRunning = false;
		waitingQueue.removeAllElements();
		executingQueue.removeAllElements();
	}
	
	public void postTask(LoadImageTsk tsk){
		synchronized (this) {
			tsk.timestmp = System.currentTimeMillis();
			tsk.setFinishedListner(this);
			waitingQueue.add( tsk);
			
			//如果此时队列为空，则通知激活推送线程
			if(executingQueue.size()==0)
				this.notify();
		}
	}
	
	// Walks the waiting queue from the newest task backwards and returns the
	// index where the most recent burst of posted tasks begins, or -1 if empty.
	private int calcIndex(){
		int sLen = waitingQueue.size();
		int backIndex = -1;
		
		int agisNum= 200;
		long lastStmp = 0;
		int nowStmp= 0;
		LoadImageTsk tmpImahTsk = null;
		// Example with timestamps 1000, 1300, 1350, 1400 from oldest to newest: the first gap is
		// 50, the next gap of 50 is not above 50+200, and the gap of 300 is, so the method returns
		// 1.
		for(int i = sLen-1; i>=0; i--){
			tmpImahTsk = waitingQueue.get(i);
			if(i==sLen-1){
				lastStmp = tmpImahTsk.timestmp;
			}else if(nowStmp==0){
				nowStmp = (int)(lastStmp - tmpImahTsk.timestmp);
				lastStmp = tmpImahTsk.timestmp;
				if(nowStmp>200){
					return i+1;
				}
			}else{
				if(nowStmp + agisNum <lastStmp - tmpImahTsk.timestmp){
					return i+1;
				}
				lastStmp = tmpImahTsk.timestmp;
			}
			backIndex = i;
		}
		return backIndex;
	}

	
	@Override
	public void run() {
		while(isRunning){
			synchronized (this) {
				// Two tasks normally, four when the APN type is 1; because the check is
				// greater-than, a new task still starts when the queue holds exactly maxTsk, so up
				// to maxTsk+1 can run.
				int maxTsk = 2;
				if(IHttpConnect.getCurrentAPNType() == 1)
					maxTsk = 4;
				
				if(executingQueue.size()>maxTsk){
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}else{
					int index = calcIndex();
					if(index == -1 ){
						try {
							this.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}else{
						// Starting at the returned index runs the oldest task of the newest burst
						// first.
						LoadImageTsk tsk = waitingQueue.remove(index);
						executingQueue.add(tsk);
						tsk.iExcute();
					}
				}
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFinished(LoadImageTsk tsk) {
		synchronized (this) {
			// Runs on the UI thread from the task's callback; removing the task frees a slot, and
			// notify wakes run if it is waiting.
			this.executingQueue.remove(tsk);
			this.notify();	
		}
	}

	@Override
	public void onCancle(LoadImageTsk tsk) {
		synchronized (this) {
			this.executingQueue.remove(tsk);
			this.notify();	
		}
	}
}
