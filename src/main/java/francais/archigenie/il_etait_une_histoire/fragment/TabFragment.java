/*
 * Shows one tab's menu list and opens the screen for a tapped row. newInstance stores the section
 * number in the arguments. onCreateView binds the list and progress views and fills the list from
 * Config.items for section 0 or from Config.mores otherwise. After the list's layout pass it
 * attaches the click and scroll listeners. Releasing a scroll hides the host's action bar when
 * moving up and shows it when moving down. Clicks are routed by section and row position to
 * DetailActivity, PronActivity, MainActivity or ItemActivity, or to StoreUtil actions.
 */
package francais.archigenie.il_etait_une_histoire.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;

import francais.archigenie.il_etait_une_histoire.DetailActivity;
import francais.archigenie.il_etait_une_histoire.ItemActivity;
import francais.archigenie.il_etait_une_histoire.MainActivity;
import francais.archigenie.il_etait_une_histoire.PronActivity;
import francais.archigenie.il_etait_une_histoire.R;
import francais.archigenie.il_etait_une_histoire.adapter.MenuAdapter;
import francais.archigenie.il_etait_une_histoire.common.Config;
import francais.archigenie.il_etait_une_histoire.service.MusicPlayerService;
import francais.archigenie.il_etait_une_histoire.util.StorageUtil;
import francais.archigenie.il_etait_une_histoire.util.StoreUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class TabFragment extends Fragment implements ObservableScrollViewCallbacks {
    private static final String ARG_SECTION_NUMBER="section_number";
    /**
     * Filled by ButterKnife.bind in onCreateView; the progress bar shows while the adapter has no
     * rows.
     */
    @BindView(android.R.id.list) ObservableListView mListView;
    @BindView(android.R.id.empty) ProgressBar emptyView;


    public static TabFragment newInstance(int sectionNumber){
        TabFragment fragment=new TabFragment();
        Bundle bundle=new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Android re-creates fragments through this public no-argument constructor, which is why
     * newInstance passes the section number through arguments instead of a field.
     */
    public TabFragment(){
        // Empty Constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment, container, false);
        ButterKnife.bind(this, view);

        initViews();
        return view;
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }


    @Override
    public void onDownMotionEvent() {
        // Do nothing
    }

    /**
     * Reacts only to the direction when a gesture ends. The cast requires the host to be an
     * AppCompatActivity with a support action bar.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        ActionBar ab=((AppCompatActivity)getActivity()).getSupportActionBar();

        if (scrollState == ScrollState.UP) {
            if (ab.isShowing()) {
                ab.hide();
            }
        }else if (scrollState == ScrollState.DOWN) {
            if (!ab.isShowing()) {
                ab.show();
            }
        }
    }


    private void initViews(){
        int number=getArguments().getInt(ARG_SECTION_NUMBER);
        // Section 0 lists Config.items and any other section lists Config.mores; the section
        // number is also handed to the adapter.
        MenuAdapter menuAdapter=new MenuAdapter(getContext(), number == 0 ? Config.items : Config.mores, number);
        mListView.setAdapter(menuAdapter);
        mListView.setEmptyView(emptyView);

        // Listeners are attached in a posted runnable, so they take effect only after the list has
        // been laid out.
        mListView.post(new Runnable() {
            @Override
            public void run() {
                configViews();
            }
        });

    }


    private void configViews(){
        mListView.setOnItemClickListener(onItemClickListener);
        mListView.setScrollViewCallbacks(this);
    }


    /** ON ITEM CLICK LISTENER **/
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            try {
                // Any section other than 1 uses the row position directly as TABLE_INDEX, apart
                // from the special rows below.
                if (getArguments().getInt(ARG_SECTION_NUMBER) != 1) {
                    // Row 13 reopens the recent audio at the saved audioIndex in DetailActivity.
                    // It does so only when a recent list exists, the index isn't -1 and
                    // MusicPlayerService has a live instance; otherwise the tap does nothing.
                    if (i == 13){
                        ArrayList<JSONObject> audios = StorageUtil.loadAudio(getContext(), "recent");
                        if (audios == null || audios.size() == 0) return;

                        int index = StorageUtil.loadInt(getContext(), "audioIndex");
                        if (index == -1) return;

                        JSONObject item = audios.get(index);
                        if (item == null || MusicPlayerService.getInstance() == null) return;

                        Intent intent=new Intent(getContext(), DetailActivity.class);
                        intent.putExtra("EXTRAS", item.toString());
                        startActivity(intent);

                        return;
                    }

                    if (i == 21) {
                        startActivity(new Intent(getContext(), PronActivity.class));
                        return;
                    }

                    Log.e("Dev_i", String.valueOf(i));
                    // Rows 15 and 16 hand off to StoreUtil instead of opening an activity.
                    if (i == 15){
                        StoreUtil.moreApp(getContext());

                    } else if (i == 16){
                        StoreUtil.sendEmail(getContext());

                    } else {
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("TABLE_INDEX", i);
                        startActivity(intent);
                    }
                } else {
                    // In section 1 the position is shifted by 8. For example, row 1 opens
                    // ItemActivity with TABLE_INDEX 9, row 3 opens it with 11, and row 2 opens
                    // MainActivity with 10.
                    switch (i){
                        case 1:
                        case 3: {
                            Intent intent = new Intent(getContext(), ItemActivity.class);
                            intent.putExtra("TABLE_INDEX", i + 8);
                            startActivity(intent);
                            break;
                        }
                        default:{
                            if (i == 15) {
                                StoreUtil.moreApp(getContext());
                            } else if (i == 16){
                                StoreUtil.sendEmail(getContext());
                            } else {
                                // This inner catch keeps a failed start of MainActivity from
                                // reaching the outer handler; both handlers only print the stack
                                // trace.
                                try {
                                    Intent intent = new Intent(getContext(), MainActivity.class);
                                    intent.putExtra("TABLE_INDEX", i + 8);
                                    startActivity(intent);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

            } catch (Exception e){
                // Any exception from the click, for example while reading the saved audio, is
                // printed and the tap is dropped.
                e.printStackTrace();
            }
        }
    };


}
