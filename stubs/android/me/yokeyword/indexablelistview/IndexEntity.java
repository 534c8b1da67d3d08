// Stand-in for the indexable-list library's entry (me.yokeyword.indexablelistview): a shown name
// and its pinyin, which IndexableStickyListView.bindDatas fills in.
package me.yokeyword.indexablelistview;

public abstract class IndexEntity {

    private String name;
    private String spell;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The pinyin of the name, lower case, set by bindDatas. */
    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }
}
