package com.welbefen.kit.internal.circle.plugin;

/** Task list filter by completion; tab order of the task list. */
public enum TASKCOMPLETYPE {
    TASK_COMPLETION_ALL, TASK_COMPLETION_UNDONE, TASK_COMPLETION_DONE
}
