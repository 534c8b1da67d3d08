// Stand-in for the FlycoTabLayout tab data (com.flyco.tablayout): a tab's title and icons.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {

    String getTabTitle();

    /** Icon resource of the selected tab, 0 for none. */
    int getTabSelectedIcon();

    /** Icon resource of an unselected tab, 0 for none. */
    int getTabUnselectedIcon();
}
