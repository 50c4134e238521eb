/*
 * Ranks tasks at three levels, each carrying a number and a display label.
 */
package cn.brivovia.library.task;

/**
 * 任务优先级
 * <p/>
 */
public enum TaskPriorityLevel {
  HIGHER(3), NORMAL(2), LOWER(1);

  int value;

  TaskPriorityLevel(int value) {
    this.value = value;
  }

  public static String toLabel(TaskPriorityLevel priority) {
    // Null falls through both checks, so it is labelled "Lower" like LOWER.
    return (priority == TaskPriorityLevel.HIGHER) ? "Higher"
        : (priority == TaskPriorityLevel.NORMAL) ? "Normal" : "Lower";
  }
}
