package cn.brivovia.sns.user.homepage.widget;

/**
 * Contract for views whose touch handling can be switched off by lock and back on by unlock.
 */
public interface TouchLockable {
    void lock();
    void unlock();
}
