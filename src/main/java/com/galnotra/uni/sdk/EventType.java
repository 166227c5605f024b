/*
 * Game events that can be reported, from entering a server to leaving it.
 */
package com.galnotra.uni.sdk;

public enum  EventType {
    /**
     * 进入游戏服务器场景
     */
    Event_ENTER_SERVER,
    /**
     * 在游戏中创建角色事件
     */
    Event_ROLE_CREATE,
    /**
     * 角色等级提升事件
     */
    Event_LEVEL_UP,
    /**
     * 退出服务器/角色登出事件
     */
    Event_EXIT_SERVER,
}
