/*
 * Generic MVP presenter holding public view and model references; onCreate does nothing here, and
 * clearView drops the view.
 */
package cn.brivovia.search.mvp.base;

import android.os.Bundle;

/**
 * MVP设计模式中的Presenter基类
 */
public class BasePresenter<View, Model> {

    public View view;
    public Model model;

    public void onCreate(Bundle argBundle) {
    }

    public void setView(View argView) {
        this.view = argView;
    }

    public void setModel(Model argModel) {
        this.model = argModel;
    }

    /**
     * After this, any presenter call that uses view needs a new setView first.
     */
    public void clearView(){
        this.view = null;
    }

}
