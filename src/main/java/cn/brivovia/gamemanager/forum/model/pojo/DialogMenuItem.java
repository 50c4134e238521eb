package cn.brivovia.gamemanager.forum.model.pojo;

public class DialogMenuItem {
}
