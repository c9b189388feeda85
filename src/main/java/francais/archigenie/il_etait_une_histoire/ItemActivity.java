package francais.archigenie.il_etait_une_histoire;

/**
 * The stories of a table of tab 1, listed as MainActivity lists them.
 */
public class ItemActivity extends MainActivity {
}
