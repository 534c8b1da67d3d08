package com.gardara.etc_android.bean;

import me.yokeyword.indexablelistview.IndexEntity;

/**
 * One station in StationActivity's A–Z list. Only the name is set; a click maps it back to its
 * StationBean by that name.
 */
public class CityEntity extends IndexEntity {

    public CityEntity() {
    }
}
