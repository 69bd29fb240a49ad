/*
 * Abstract activity base whose onCreate adds nothing beyond BaseActivity's.
 */
package com.didi.live.helper;

import android.os.Bundle;

import com.didi.live.base.BaseActivity;

public abstract class RoomServiceCallBackActivity extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

}
