package cn.brivovia.im.biz.chat;

public class RelationshipBehaviorPresenter {
}
