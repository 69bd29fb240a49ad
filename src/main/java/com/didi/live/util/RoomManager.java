/*
 * Reads the stored room rows through the room DAO and turns each into a RoomBean with its builder,
 * behind one lazily created instance.
 */
package com.didi.live.util;

import com.didi.live.base.ContactCache;
import com.didi.live.dao.DbBeans;
import com.didi.live.dao.RoomDao;
import com.didi.live.entity.yzcontacts.RoomBean;

import java.util.ArrayList;
import java.util.List;

public class RoomManager  extends ContactCache{
    private RoomManager(){
    }
    /**
     * The JVM initializes this holder once, on the first getInstance call, so one RoomManager
     * exists without explicit locking.
     */
    private static class SingletonHolder{
        private static final RoomManager INSTANCE = new RoomManager();
    }
    public static RoomManager getInstance(){
        return SingletonHolder.INSTANCE;
    }
    public List<RoomBean> getRooms(){
        List<RoomBean> roomBeans = new ArrayList<RoomBean>();
        List<DbBeans.ContactDbBean> contactDbBeans = RoomDao.getInstance().queryRooms(null);
        for(DbBeans.ContactDbBean contactDbBean : contactDbBeans) {
            // Each stored column goes to the setter shown; for example, the row's name becomes the
            // bar id and its uid the bar name.
            RoomBean bean = new RoomBean.RoomBuilder().setBarId(contactDbBean.name)
                    .setBarName(contactDbBean.uid)
                    .setFaceimg(contactDbBean.description)
                    .setHot(contactDbBean.memberCount)
                    .setType(contactDbBean.level)
                    .setContent(contactDbBean.face)
                    .build();
            roomBeans.add(bean);
        }
        return roomBeans;
    }
}
