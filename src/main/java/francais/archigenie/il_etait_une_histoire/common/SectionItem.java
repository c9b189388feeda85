/*
 * Immutable header row value; isSection returns true so code holding a mixed list of Item can tell
 * headers from entries.
 */
package francais.archigenie.il_etait_une_histoire.common;

/**
 * A section header of a list.
 */
public class SectionItem implements Item {
    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
