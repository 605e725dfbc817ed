package com.fendaria.business;

/**
 * Told when an image task has ended, so its download slot can be given to the next task.
 */
public interface FinishedListner {

	void onFinished(LoadImageTsk tsk);

	void onCancle(LoadImageTsk tsk);
}
