/*
 * Plain mutable holder for a building id and name and a floor id and name, all kept as strings
 * with no parsing or checks, so any field never set reads back as null.
 */
package com.evtevio.chaikitli.model;

/**
 * One row of the building or floor spinner on the sign-up screen.
 */
public class SpinnerItem {

    String building_id, buildingname, floor_id, floorname;

    public String getBuilding_id() {
        return building_id;
    }

    public void setBuilding_id(String building_id) {
        this.building_id = building_id;
    }

    public String getBuildingname() {
        return buildingname;
    }

    public void setBuildingname(String buildingname) {
        this.buildingname = buildingname;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public String getFloorname() {
        return floorname;
    }

    public void setFloorname(String floorname) {
        this.floorname = floorname;
    }
}
