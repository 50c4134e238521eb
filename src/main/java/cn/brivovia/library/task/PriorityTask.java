package cn.brivovia.library.task;

import cn.brivovia.library.stat.log.StatLogger;

import java.lang.reflect.Method;

/**
 * 任务基类，可以多种方式构造
 * <p/>
 */
public abstract class PriorityTask implements Comparable<PriorityTask>, Runnable {

  /**
   * 以默认优先级NORMAL构造任务
   *
   * @param type 任务类别绑定
   */
  public PriorityTask(int type) {
    this(type, TaskPriorityLevel.NORMAL);
  }

  /**
   * @param type 任务类别绑定
   * @param p 任务优先级
   */
  public PriorityTask(int type, TaskPriorityLevel p) {
    this.type = type;
    this.priority = p;
  }

  /**
   * 当前任务绑定到一个类，以默认优先级NORMAL构造。
   *
   * @param cls 绑定到的类
   * @param type 任务类型
   */
  public PriorityTask(Class<?> cls, int type) {
    this(cls, type, TaskPriorityLevel.NORMAL);
  }

  public PriorityTask(Class<?> cls, int type, TaskPriorityLevel p) {
    // The name is built only while logging is enabled. Otherwise it keeps its default empty
    // string.
    if (StatLogger.isEnabled()) {
      String method = getTargetMethod(cls);
      // For example "com.a.Foo[load]", or "com.a.Foo[]" when no method carries TaskName.
      this.name = String.format("%s[%s]", cls.getName(), method);
    }
    this.type = type;
    this.priority = p;
  }

  /**
   * 以默认优先级NORMAL构造任务
   *
   * @param name 任务名称
   * @param type 任务类别绑定
   */
  public PriorityTask(String name, int type) {
    this(name, type, TaskPriorityLevel.NORMAL);

  }

  /**
   * @param n 任务名称
   * @param type 任务类别绑定
   * @param p 任务优先级
   */
  public PriorityTask(String n, int type, TaskPriorityLevel p) {
    this.name = n;
    this.type = type;
    this.priority = p;
  }

  /**
   * 获取类中第一个带TaskName注解的方法上的任务名
   *
   * @param cls 反射类型
   * @return String 注解中的任务名，没有时为空串
   */

  private String getTargetMethod(Class<?> cls) {
    // Only methods declared on cls itself are searched. getDeclaredMethods returns them in no set
    // order, so with several annotated methods the choice is not fixed.
    Method[] methods = cls.getDeclaredMethods();
    if (null != methods) {
      for (int i = 0; i < methods.length; i++) {
        Method method = methods[i];
        if (method.isAnnotationPresent(TaskName.class)) {
          TaskName taskName = method.getAnnotation(TaskName.class);
          return taskName.value();
        }
      }
    }
    return "";
  }

  private String name = "";
  private int type = TaskPriority.owner;
  private TaskPriorityLevel priority = TaskPriorityLevel.NORMAL;

  public String getName() {
    return name;
  }

  /**
   * 任务类型匹配以TaskPriority标准
   *
   * @return String
   */
  public String getType() {
    return TaskPriority.labelOf(type);
  }

  public void setName(String taskName) {
    this.name = taskName;
  }

  /**
   * 优先级排序
   *
   * @param o 任务对象
   * @return 传入任务为null时返回1，否则返回两者优先级数值之差
   */
  public int compareTo(PriorityTask o) {
    if (null == o) return 1;
    // Values run from 1 to 3, so the difference cannot overflow. For example, LOWER against HIGHER
    // gives 1 - 3 = -2.
    return priority.value - o.priority.value;
  }

  /**
   * 显示优先级的Label
   */
  public String getPriorityStr() {
    return TaskPriorityLevel.toLabel(priority);
  }

  /** 任务类别是否须在主线程执行 */
  final boolean isUiTask() {
    return TaskPriority.isUiType(type);
  }
}
