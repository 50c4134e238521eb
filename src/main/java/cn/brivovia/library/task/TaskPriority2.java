package cn.brivovia.library.task;

/**
 * 任务优先级
 * <p/>
 */
public enum TaskPriority2 {
  HIGHER(3), NORMAL(2), LOWER(1);

  int value;

  TaskPriority2(int value) {
    this.value = value;
  }

  public static String toLabel(TaskPriority2 priority) {
    // Any value other than HIGHER or NORMAL, including null, is labelled "Lower".
    return (priority == TaskPriority2.HIGHER) ? "Higher"
        : (priority == TaskPriority2.NORMAL) ? "Normal" : "Lower";
  }
}
