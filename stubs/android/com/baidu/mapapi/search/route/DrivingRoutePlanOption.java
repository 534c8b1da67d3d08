// Stand-in for the Baidu map SDK's DrivingRoutePlanOption.
package com.baidu.mapapi.search.route;

import java.util.ArrayList;
import java.util.List;

public class DrivingRoutePlanOption {

    public enum DrivingTrafficPolicy {
        ROUTE_PATH,
        ROUTE_PATH_AND_TRAFFIC
    }

    PlanNode from;
    PlanNode to;
    List<PlanNode> passBy = new ArrayList<>();

    public DrivingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public DrivingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }

    public DrivingRoutePlanOption passBy(List<PlanNode> passBy) {
        this.passBy = new ArrayList<>(passBy);
        return this;
    }

    /**
     * This stub ignores the policy, while the Baidu SDK applies it to the search.
     */
    public DrivingRoutePlanOption trafficPolicy(DrivingTrafficPolicy trafficPolicy) {
        return this;
    }
}
