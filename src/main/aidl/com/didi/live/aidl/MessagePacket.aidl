package com.didi.live.aidl;

parcelable MessagePacket;
