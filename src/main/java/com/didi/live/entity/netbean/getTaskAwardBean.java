package com.didi.live.entity.netbean;

/**
 * Reply of a task award claim; the same shape as AccountChangeBean (cv with the new balances).
 */
public class getTaskAwardBean extends AccountChangeBean {
}
