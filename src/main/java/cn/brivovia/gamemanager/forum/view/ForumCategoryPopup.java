package cn.brivovia.gamemanager.forum.view;

public class ForumCategoryPopup {
}
