/*
 * Builds the rows of a sectioned menu list: section items become bold header rows, and entry items
 * become rows with a bold title, an optional light subtitle and an icon. getView picks the layout
 * from Item.isSection. setIcon picks the icon only from the row position, the tab index given at
 * construction and the static TabActivity.isConnect flag. No row view is reused; each call
 * inflates a fresh one.
 */
package francais.archigenie.il_etait_une_histoire.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import francais.archigenie.il_etait_une_histoire.R;
import francais.archigenie.il_etait_une_histoire.TabActivity;
import francais.archigenie.il_etait_une_histoire.common.EntryItem;
import francais.archigenie.il_etait_une_histoire.common.Item;
import francais.archigenie.il_etait_une_histoire.common.SectionItem;

import java.util.ArrayList;

import org.json.JSONException;

public class MenuAdapter extends ArrayAdapter<Item> {
    /**
     * Tab index chosen by the caller; setIcon only checks whether it is 0, to pick the icon for
     * row 13.
     */
    private int tabIndex = 0;
    private LayoutInflater vi;
    private ArrayList<Item> items;
    /**
     * Reassigned on every getView call, so it holds only the last font created, not a per-row
     * value.
     */
    private Typeface typeface;
    TabActivity tabActivity;

    /**
     * The list is kept by reference, so getView reads whatever the caller's list holds at draw
     * time.
     */
    public MenuAdapter(Context context, ArrayList<Item> items, int tabIndex) {
        super(context, 0, items);
        this.items = items;
        this.tabIndex = tabIndex;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null entry returns convertView unchanged, which can itself be null when there is no
        // view to recycle.
        Item i = items.get(position);
        if (i == null)
            return convertView;

        // convertView is ignored on both branches, so every call inflates and styles a new row and
        // loads the fonts from assets again.
        if (i.isSection()) {
            View v = vi.inflate(R.layout.fragment_list_section, null);
            // Clearing the listeners and the long-click flag keeps header rows from reacting to
            // taps or long presses.
            v.setOnClickListener(null);
            v.setOnLongClickListener(null);
            v.setLongClickable(false);
            final TextView sectionView = v.findViewById(R.id.list_item_section_text);
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
            sectionView.setTypeface(typeface);
            sectionView.setText(((SectionItem) i).getTitle());
            return v;
        } else {
            // Any non-section item is cast to EntryItem; another Item implementation here would
            // throw ClassCastException.
            EntryItem ei = (EntryItem) i;
            View v = vi.inflate(R.layout.fragment_list_item, null);
            final TextView title = v.findViewById(R.id.title);
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf");
            title.setTypeface(typeface);
            final TextView subtitle = v.findViewById(R.id.subtitle);
            typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Light.ttf");
            subtitle.setTypeface(typeface);
            title.setText(ei.getTitle());
            final String subS = ei.getSubtitle();
            // TextUtils.isEmpty treats null and an empty string alike, so a missing subtitle
            // collapses its view with GONE instead of leaving blank space.
            if (!TextUtils.isEmpty(subS)) {
                subtitle.setVisibility(View.VISIBLE);
                subtitle.setText(ei.getSubtitle());
            } else {
                subtitle.setVisibility(View.GONE);
            }
            // A JSONException from setIcon is only printed; the row is still returned, possibly
            // without its icon.
            try {
                setIcon(v.findViewById(R.id.avatar), position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return v;
        }

    }

    /**
     * Icons are chosen by row index, not by the item, so reordering or inserting items in the list
     * changes which icon each row shows. For example, position 13 gets ic_pronunciation when
     * tabIndex is 0 and ic_headphone otherwise, while positions 15 and 16 get their selector
     * drawables whatever the tab.
     */
    private void setIcon(ImageView imageView, int position) throws JSONException {
        if (position == 13) {
            imageView.setImageResource((tabIndex == 0 ? R.drawable.ic_pronunciation : R.drawable.ic_headphone));
        } else if (position == 15) {
            imageView.setImageResource(R.drawable.ic_more_selector);
        } else if (position == 16) {
            imageView.setImageResource(R.drawable.ic_feedback_selector);
        } else {
            // Remote images are used only when TabActivity.isConnect equals 1; any other value
            // gives every position that reaches this branch the ic_headphone drawable.
            if(TabActivity.isConnect == 1){

                // Only positions 1 to 12 have a remote image, so when connected, any other
                // position that reaches here, such as 0 or 14, gets no image set and keeps
                // whatever the layout provides.
                if(position == 1){
                    final String IMG = "https://lh3.googleusercontent.com/-4ErG3NIh-5E/Ypsnk6Z3YpI/AAAAAAAAD3Q/CdyoIFq5JIgrLzmU3lgZs-UqjksBQ3kKQCNcBGAsYHQ/h240/Toutes_les_Histoires.png";
                    // Picasso loads the image asynchronously and scales it to 50 by 50 pixels
                    // before placing it in the avatar view.
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 2){
                    final String IMG = "https://lh3.googleusercontent.com/-N6M2uSxUro8/YpsngYCX09I/AAAAAAAAD2s/Tw48bOT6otg-auQTrHomgLMpnWOyXXrEQCNcBGAsYHQ/h240/Fables%2Bet%2Bpoe%25CC%2581sies.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 3){
                    final String IMG = "https://lh3.googleusercontent.com/-eRZFfh0GKDo/YpsnfxmrqZI/AAAAAAAAD2o/us-5KGDKyQQYKCquEaflpoBZXhVKExHEwCNcBGAsYHQ/h240/Chanson.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 4){
                    final String IMG = "https://lh3.googleusercontent.com/-c0TfjUXFg5Q/YpsnkZAaEhI/AAAAAAAAD3M/0ZL22HEZ22sOL4E3jf_oQ8K_ZQXZrcAqgCNcBGAsYHQ/h240/Non_Classe%25CC%2581.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 5){
                    final String IMG = "https://lh3.googleusercontent.com/-7N3Gk0LXA1E/Ypsnf_A3ttI/AAAAAAAAD2k/2751FY9N3_QoACI4L24hpYQausQt8wajwCNcBGAsYHQ/h240/Algerie.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 6){
                    final String IMG = "https://lh3.googleusercontent.com/-G-22dp9fmrg/Ypsngyn2F0I/AAAAAAAAD20/TYzVEVaOqlcxsKeaQNyV53uH3Uls8eWIACNcBGAsYHQ/h240/France.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 7){
                    final String IMG = "https://lh3.googleusercontent.com/-k9e1Na8fIPw/Ypssn-hL6DI/AAAAAAAAD3s/njGt9lK69bcGx0Xf5FyAsfvM410U-F_zQCNcBGAsYHQ/h240/Guyane.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 8){
                    final String IMG = "https://lh3.googleusercontent.com/-Qo5y-YnPRmY/YpsnhSkD1lI/AAAAAAAAD24/NDzrmMAlFhogA-AdPO9TOAOEso0kN_2WQCNcBGAsYHQ/h240/Haiti.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 9){
                    final String IMG = "https://lh3.googleusercontent.com/-ccPVlDiXJf8/Ypsnho9B8GI/AAAAAAAAD28/TwsQepuemF4bk5FdWuS73ujnP1snvi42gCNcBGAsYHQ/h240/Mali.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 10){
                    final String IMG = "https://lh3.googleusercontent.com/-7-jZ3RmLkZk/Ypsni0-3ORI/AAAAAAAAD3E/IJ1R-v2VbsYzAU9gh_ru6uhhCwaNuy4VwCNcBGAsYHQ/h240/Maroc.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 11){
                    final String IMG = "https://lh3.googleusercontent.com/-Yi7QcO0QZcI/YpsniW86lYI/AAAAAAAAD3A/H9a3KfQZXpoumgv2PaiKWSlNP9WmQjtsQCNcBGAsYHQ/h240/Mauritanie.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
                if(position == 12){
                    final String IMG = "https://lh3.googleusercontent.com/-MuZkK7ZCLcE/YpsnjLbsexI/AAAAAAAAD3I/MYCULAMfTykirB5u75oumt3ohQrmAhj_gCNcBGAsYHQ/h240/Senegale.png";
                    Picasso.get().load(IMG).resize(50, 50).into(imageView);
                }
            } else{
                imageView.setImageResource(R.drawable.ic_headphone);
            }
        }
    }

}
