package cn.brivovia.gamemanager.forum.model.request;

public class ForumActionRequest {
}
