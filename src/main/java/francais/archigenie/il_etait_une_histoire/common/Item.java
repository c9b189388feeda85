package francais.archigenie.il_etait_une_histoire.common;

//It's interface for list item or list section
public interface Item {
    /**
     * True for section headers. MenuAdapter uses it to choose the header layout instead of an
     * entry row.
     */
    boolean isSection();
}
