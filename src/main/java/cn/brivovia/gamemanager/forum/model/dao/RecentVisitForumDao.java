package cn.brivovia.gamemanager.forum.model.dao;

public class RecentVisitForumDao {
}
