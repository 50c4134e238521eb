package cn.brivovia.gamemanager.forum.view.widget;

public class AbsEditTextDialog {
}
