package com.didi.live.entity.eventbus;

/**
 * 登录后或者重新登录后,发送这个event
 */
public class LoginEvent {
}
