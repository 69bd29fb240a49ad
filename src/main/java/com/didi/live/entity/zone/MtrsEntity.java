package com.didi.live.entity.zone;

import com.didi.live.entity.netbean.EquipMotorBean;

/**
 * A motoring (car) item of the zone; the same item as EquipMotorBean.DataEntity.
 */
public class MtrsEntity extends EquipMotorBean.DataEntity {
}
