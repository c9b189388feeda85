/*
 * Renders each section of pronunciation entries as one list row: a bold section title followed by
 * one child view per entry that DatabaseIO returns for that title. Row views are recycled through
 * a Holder stored in the view tag. Tapping an entry's title asks the callback to show ads and then
 * opens PronDeActivity with the entry's JSON. The speak button, shown only for entries with audio,
 * hands that JSON to the callback.
 */
package francais.archigenie.il_etait_une_histoire.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import francais.archigenie.il_etait_une_histoire.PronDeActivity;
import francais.archigenie.il_etait_une_histoire.R;
import francais.archigenie.il_etait_une_histoire.common.Item;
import francais.archigenie.il_etait_une_histoire.common.SectionItem;
import francais.archigenie.il_etait_une_histoire.database.DatabaseIO;
import francais.archigenie.il_etait_une_histoire.database.KEYConstants;
import francais.archigenie.il_etait_une_histoire.listener.CallbackListener;
import francais.archigenie.il_etait_une_histoire.util.IntentUtil;
import francais.archigenie.il_etait_une_histoire.views.PredicateLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpeakAdapter extends ArrayAdapter<Item> implements KEYConstants {
    private LayoutInflater vi;
    private ArrayList<Item> items;
    /**
     * May be null; both click handlers check it before calling.
     */
    private CallbackListener.AdapterCallback adapterCallback;

    public SpeakAdapter(Context context, ArrayList<Item> items, CallbackListener.AdapterCallback adapterCallback) {
        super(context, 0, items);
        this.items = items;
        vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.adapterCallback = adapterCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // The Holder is built once per inflated view and stored as its tag, so recycled views skip
        // the findViewById lookups and the font loading.
        if (convertView == null) {
            holder = new Holder();
            convertView = vi.inflate(R.layout.pron_list_item, null);
            holder.title = convertView.findViewById(R.id.list_item_section_text);
            holder.title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Bold.ttf"));
            holder.predicateLayout = convertView.findViewById(R.id.predicate_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        try {
            final Item i = items.get(position);
            if (i == null)
                return convertView;

            // Every non-null item must be a SectionItem; any other type throws here, and the catch
            // below absorbs it, leaving the recycled row with its old content.
            SectionItem sectionItem = (SectionItem) i;
            holder.title.setText(sectionItem.getTitle());

            // Recycled rows still hold the previous section's children, so these are removed
            // before the new ones are added.
            holder.predicateLayout.removeAllViews();

            final DatabaseIO databaseIO = DatabaseIO.database(getContext());
            // 7 selects the pronunciation entries of this section
            List<JSONObject> jsonObjectList = databaseIO.getItems(7, sectionItem.getTitle(), false);
            View predicateView;
            TextView txt;
            ImageButton button;
            for (final JSONObject json : jsonObjectList) {
                predicateView = vi.inflate(R.layout.pron_predicate_item, null);
                txt = predicateView.findViewById(R.id.title);
                txt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapterCallback != null) {
                            adapterCallback.showAds();
                        }
                        final Intent intent = new Intent(getContext(), PronDeActivity.class);
                        // The whole entry travels as a JSON string under the EXTRAS key, for the
                        // next activity to parse.
                        intent.putExtra("EXTRAS", json.toString());
                        IntentUtil.startActivity(getContext(), intent);
                    }
                });
                // getString throws if KEY_TITLE or KEY_AUDIO is absent; the outer catch then ends
                // the loop, so the later entries of that section are not shown.
                txt.setText(json.getString(KEY_TITLE));
                button = predicateView.findViewById(R.id.speak);
                // An entry with an empty audio value gets no speak button, and GONE removes the
                // space the button would take.
                if (!TextUtils.isEmpty(json.getString(KEY_AUDIO))) {
                    button.setVisibility(View.VISIBLE);
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (adapterCallback != null)
                                adapterCallback.onCallback(json);
                        }
                    });
                } else {
                    button.setVisibility(View.GONE);
                }
                holder.predicateLayout.addView(predicateView, new ViewGroup.LayoutParams(20, 20));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * Caches the title view and the child container of one inflated row.
     */
    private static class Holder {
        private PredicateLayout predicateLayout;
        private TextView title;
    }
}
