package com.gardara.etc_android.bean;

/**
 * The signed-in user's details as far as the card screen reads them: the bound card, or null when
 * no card is bound.
 */
public class MyInfoBean {

    private JdCardBean jdCard;

    public JdCardBean getJdCard() {
        return jdCard;
    }

    public void setJdCard(JdCardBean jdCard) {
        this.jdCard = jdCard;
    }
}
