/*
 * Shows two pages, "In Progress" and "Finished", each a SelfGalleryFragment inside a ViewPager,
 * along with two toggle buttons and a settings icon. initView inflates the layout and wires the
 * pager, buttons and listeners. pageNum records the selected page, and switchFragment flips it,
 * restyles the buttons and moves the pager to match. The lifecycle overrides only log and call
 * through to the superclass.
 */
package com.bribevel.joypaintingcolorbynumbers.self;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.bribevel.joypaintingcolorbynumbers.App;
import com.bribevel.joypaintingcolorbynumbers.R;
import com.bribevel.joypaintingcolorbynumbers.activities.setting.SettingActivity;
import com.bribevel.joypaintingcolorbynumbers.common.fragment.BasicFragment;
import com.bribevel.joypaintingcolorbynumbers.common.widget.RubikTextView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter;

import shared.app.core.ui.contract.BaseView;
import shared.app.core.widget.touch.PressFeedbackListener;

public class SelfFragment2 extends BasicFragment implements BaseView {
    /**
     * Holds exactly two page entries, built in initView in the order In Progress and then
     * Finished, so pager index 0 and 1 match pageNum.
     */
    public FragmentPagerItems fragmentPagerItems;
    public FragmentStatePagerItemAdapter fragmentStatePagerItemAdapter;
    public RubikTextView inProcessBtn;
    public RubikTextView finishedBtn;
    public ImageView settingIV;
    /**
     * 0 means In Progress and 1 means Finished; switchFragment ignores any other value.
     */
    public int pageNum = 0;
    public ViewPager mViewPager;


    /**
     * Inflates without attaching to the container, because the fragment framework attaches the
     * returned view. The API annotation follows from switchFragment using View.setBackground,
     * which needs Jelly Bean.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View initView(LayoutInflater mInflater, @Nullable ViewGroup container) {
        View rootView = mInflater.inflate(R.layout.fragment_self2, container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Empty because every listener is set in initView.
     */
    @Override
    public void initEvent() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Log.i("LGFragment", "onAttach : SelfFragment2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("LGFragment", "onDestroy : SelfFragment2");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i("LGFragment", "onDetach : SelfFragment2");
    }

    @Override
    public void onLazyLoad() {

    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i("LGFragment", "onPause : SelfFragment2");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("LGFragment", "onResume : SelfFragment2");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i("LGFragment", "onStart : SelfFragment2");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i("LGFragment", "onStop : SelfFragment2");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Log.i("LGFragment", "onViewCreated : SelfFragment2");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSetPrimary(boolean isPrimary) {

    }

    /**
     * Toggles between the two pages. For example, with pageNum 0, Finished gets the self_left_bg
     * background and white text, In Progress loses its background and takes no_finish_color,
     * pageNum becomes 1, and the pager shows item 1. The buttons are used without a null check, so
     * this requires initView to have run.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void switchFragment() {
        switch (pageNum) {
            case 0:
                // 切换到finished
                inProcessBtn.setBackground(null);
                finishedBtn.setBackgroundResource(R.drawable.self_left_bg);
                finishedBtn.setTextColor(App.context.getResources().getColor(R.color.white));
                inProcessBtn.setTextColor(App.context.getResources().getColor(R.color.no_finish_color));
                pageNum += 1;
                // Only the pager is guarded against null, so the button styles and pageNum still
                // change if the pager is not set.
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(1);
                }
                break;
            case 1:
                // 切换到inProcess
                inProcessBtn.setBackgroundResource(R.drawable.self_left_bg);
                finishedBtn.setBackground(null);
                inProcessBtn.setTextColor(App.context.getResources().getColor(R.color.white));
                finishedBtn.setTextColor(App.context.getResources().getColor(R.color.no_finish_color));
                pageNum -= 1;
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            default:
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView(View rootView) {
        // Both pages use the same fragment class; only the "data" argument tells the two instances
        // apart.
        Bundle inProgressArgs = new Bundle();
        inProgressArgs.putString("data", "In Progress");
        Bundle finishedArgs = new Bundle();
        finishedArgs.putString("data", "Finished");
        fragmentPagerItems = FragmentPagerItems.with(getContext())
                .add("In Progress", 1f, SelfGalleryFragment.class, inProgressArgs)
                .add("Finished", 1f, SelfGalleryFragment.class, finishedArgs)
                .create();
        // Uses the subclass adapter so the gallery fragment that becomes the primary page is told
        // through onSetPrimary.
        fragmentStatePagerItemAdapter =
                new SelfFragmentAdapter(getChildFragmentManager(), fragmentPagerItems);
        settingIV = rootView.findViewById(R.id.iv_setting);
        settingIV.setOnTouchListener(new PressFeedbackListener(settingIV));

        mViewPager = rootView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(fragmentStatePagerItemAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching pages does
        // not recreate the other one.
        mViewPager.setOffscreenPageLimit(2);
        inProcessBtn = rootView.findViewById(R.id.self_in_process);
        finishedBtn = rootView.findViewById(R.id.self_finished);
        inProcessBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // switchFragment flips the page unconditionally, so this guard stops a tap on the
                // already-selected button from jumping to the other page.
                if (pageNum != 0) {
                    switchFragment();
                }
            }
        });

        finishedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same guard for the Finished button: it only acts when the current page is not 1.
                if (pageNum != 1) {
                    switchFragment();
                }
            }
        });
        fragmentStatePagerItemAdapter.notifyDataSetChanged();

        settingIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs a "btn_setting" analytics event with no parameters, then opens the settings
                // screen.
                FirebaseAnalytics.getInstance(getContext()).logEvent("btn_setting", null);
                SettingActivity.startActivity(getContext());
            }
        });
    }
}
