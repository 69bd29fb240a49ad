/*
 * Empty subclass of BaseNotice that adds no fields or behaviour.
 */
package com.didi.live.base.BaseEntity;

public class BaseFriendNotice extends BaseNotice{

}
