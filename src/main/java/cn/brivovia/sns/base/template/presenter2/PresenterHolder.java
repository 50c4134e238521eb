/*
 * Generic base that holds a PresenterProvider in a public field, assigned through setPresenter or
 * set directly by callers.
 */
package cn.brivovia.sns.base.template.presenter2;

/**
 * 表示具备{@link PresenterProvider}对象的对象
 * 
 */
public abstract class PresenterHolder<U extends PresenterProvider> {

    public U presenter;

    public void setPresenter(U presenter) {
        this.presenter = presenter;
    }
}
