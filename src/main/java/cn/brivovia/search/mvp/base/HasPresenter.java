/*
 * SearchView extends this interface; BaseView answers with its presenter field.
 */
package cn.brivovia.search.mvp.base;

/**
 * MVP设计模式中持有Presenter的对象，可以通过接口拿到Presenter的引用。
 */
public interface HasPresenter {

    BasePresenter getPresenter();

}
