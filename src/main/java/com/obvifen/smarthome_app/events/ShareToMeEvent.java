package com.obvifen.smarthome_app.events;

/**
 * 分享给我的人，退出容器
 */

public class ShareToMeEvent {
}
