package com.gardara.etc_android.bean;

/**
 * A start and end station pair, kept in the route history. Two pairs are equal when both station
 * codes match, so the same route is not stored twice.
 */
public class SEstationBean {

    private StationBean sstationbean;
    private StationBean estationbean;

    public StationBean getSstationbean() {
        return sstationbean;
    }

    public void setSstationbean(StationBean sstationbean) {
        this.sstationbean = sstationbean;
    }

    public StationBean getEstationbean() {
        return estationbean;
    }

    public void setEstationbean(StationBean estationbean) {
        this.estationbean = estationbean;
    }

    private static String code(StationBean bean) {
        return bean == null ? null : bean.getStationCode();
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SEstationBean)) {
            return false;
        }
        SEstationBean other = (SEstationBean) o;
        return same(code(sstationbean), code(other.sstationbean))
                && same(code(estationbean), code(other.estationbean));
    }

    @Override
    public int hashCode() {
        String s = code(sstationbean);
        String e = code(estationbean);
        return 31 * (s == null ? 0 : s.hashCode()) + (e == null ? 0 : e.hashCode());
    }
}
