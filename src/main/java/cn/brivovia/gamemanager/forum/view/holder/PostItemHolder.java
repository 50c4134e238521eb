package cn.brivovia.gamemanager.forum.view.holder;

public class PostItemHolder {
}
