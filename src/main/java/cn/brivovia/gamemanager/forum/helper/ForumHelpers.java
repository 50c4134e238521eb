package cn.brivovia.gamemanager.forum.helper;

public class ForumHelpers {
}
