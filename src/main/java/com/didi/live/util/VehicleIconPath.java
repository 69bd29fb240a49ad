/*
 * Builds icon paths for vehicles under the "zuojia" folder, where types 1, 2 and 3 select the car,
 * ship or plane subfolder and file name.
 */
package com.didi.live.util;

public class VehicleIconPath {
    public static String vehicleFolderPath(int vehicleType){
        String path = "zuojia";
        switch (vehicleType){
            case 1:
                path = "zuojia" +"/car/";
                break;
            case 2:
                path = "zuojia" +"/ship/";
                break;
            case 3:
                path = "zuojia" +"/plane/";
                break;
        }
        return path;
    }

    public static String vehicleIconFileName(int vehicleType, int level){
        String iconName = "";
        switch (vehicleType){
            case 1:
                iconName = "car";
            break;
            case 2:
                iconName = "ship";
            break;
            case 3:
                iconName = "plane";
                break;
        }
        // Type 2 with level 3 gives "zuojia/ship/ship3.png". Any other type has no subfolder and
        // no name part, so type 4 with level 1 gives "zuojia1.png".
        iconName +=  "" + level;
        return vehicleFolderPath(vehicleType) + iconName + ".png";
    }
}
