package cn.brivovia.sns.base.template.presenter2;

/**
 * 表示能够提供Presenter对象的对象
 * 
 */
public interface PresenterProvider<Presenter> {

    /**
     * 获取Presenter对象
     * 
     * @return Presenter对象
     */
    Presenter getPresenter();
}
