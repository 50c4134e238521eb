package cn.brivovia.gamemanager.forum.view.span;

public class ForumImageSpan {
}
