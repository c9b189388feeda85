/*
 * Holds app-wide static settings: ad unit identifiers, a product SKU, a request code and the
 * shared menu item list, which a static initializer fills once when the class loads.
 */
package francais.archigenie.il_etait_une_histoire.common;

import java.util.ArrayList;

public class Config {
    public static String ADMOB_BANNER_ADS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static String FACEBOOK_BANNER_ADS_ID = "";
    public static String ADMOB_INTER_ADS_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
    public static String FACEBOOK_INTER_ADS_ID = "";

    public static final String ITEM_SKU = "francais.archigenie.il_etait_une_histoire";

    /**
     * The list is static and mutable, so every reader shares it and any change is seen everywhere.
     */
    public static ArrayList<Item> items = new ArrayList<>();
    /**
     * Nothing in this class adds to mores, so it starts empty.
     */
    public static ArrayList<Item> mores = new ArrayList<>();

    public static int DETAIL_REQUEST_CODE = 100;

    static {
        // The resulting list has 17 items: sections at indices 0 and 14, and entries at 1 to 13
        // and 15 to 16. MenuAdapter picks icons by these indices, so inserting an entry shifts
        // them.
        items.add(new SectionItem("IL ETAIT UNE HISTOIRE"));
        items.add(new EntryItem("Toutes les histoires", "Toutes les histoires"));
        items.add(new EntryItem("Fables et poésies", "Fables et poésies"));
        items.add(new EntryItem("Chansons", "Chansons"));
        items.add(new EntryItem("Non Classé", "Non Classé"));
        items.add(new EntryItem("Algérie", "Algérie"));
        items.add(new EntryItem("France", "France"));
        items.add(new EntryItem("Guyane", "Guyane"));
        items.add(new EntryItem("Haiti", "Haiti"));
        items.add(new EntryItem("Mali", "Mali"));
        items.add(new EntryItem("Maroc", "Maroc"));
        items.add(new EntryItem("Mauritanie", "Mauritanie"));
        items.add(new EntryItem("Sénégale", "Sénégale"));
        items.add(new EntryItem("Retour à la dernière histoire", "Dernière histoire ouverte."));
        items.add(new SectionItem("À propos"));
        items.add(new EntryItem("Plus app", "Plus d'application de Studio Exemple. Profitez!"));
        items.add(new EntryItem("Nous contacter", "Envoyez vos commentaires à Studio Exemple"));
    }

}
