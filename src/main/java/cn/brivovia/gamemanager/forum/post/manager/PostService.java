package cn.brivovia.gamemanager.forum.post.manager;

public class PostService {
}
