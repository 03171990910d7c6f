/*
 * Hosts the app's single content area and its navigation drawer. onCreate binds the views, sets up
 * the drawer and picks the first screen from the login state. Every later screen change goes
 * through loadFragment, which swaps one fragment into container_body. The drawer's item list is
 * rebuilt by setSideMenuItem at startup and on every opening, so its length and order follow
 * Utils.checkIsLogin() at that moment, and clickSideMenuItem maps a tapped position to a screen
 * using the same check. The isFromHome flag, set on each navigation, decides whether back returns
 * to the video list or leaves, and logging out wipes the default preferences and relaunches the
 * activity.
 */
package com.evmeTia.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.evmeTia.Connection.ServerConnection;
import com.evmeTia.ConstantData.DialogAlert;
import com.evmeTia.ConstantData.OnItemClick;
import com.evmeTia.ConstantData.Prefs;
import com.evmeTia.ConstantData.Utils;
import com.evmeTia.R;
import com.evmeTia.adapter.SideMenuAdapter;
import com.evmeTia.fragment.FavouriteFragment;
import com.evmeTia.fragment.LoginFragment;
import com.evmeTia.fragment.MoreFragment;
import com.evmeTia.fragment.MyVideoFragment;
import com.evmeTia.fragment.PeopleListFragment;
import com.evmeTia.fragment.PostVideoFragment;
import com.evmeTia.fragment.ProfileFragment;
import com.evmeTia.fragment.SettingFragment;
import com.evmeTia.fragment.VideoListFragment;
import com.evmeTia.model.SideMenuItemModel;
import com.evmeTia.transformation.CircleTransform;
import com.evmeTia.views.OnRecyclerViewItemClick;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawer;

    @BindView(R.id.tvTitle)
    public TextView mTvTitle;

    @BindView(R.id.ivBtnMenu)
    public ImageButton mIvBtnMenu;

    @BindView(R.id.ivBtnBack)
    public ImageButton mIvBtnBack;

    @BindView(R.id.rvSideMenu)
    RecyclerView mRvSideMenu;

    @BindView(R.id.llProfileView)
    LinearLayout mLlProfileView;

    @BindView(R.id.llRateUs)
    LinearLayout mLlRateUs;

    @BindView(R.id.llSingIn)
    LinearLayout mLlSingIn;

    @BindView(R.id.tvName)
    TextView mTvName;

    @BindView(R.id.tvSingIn)
    TextView mTvSingIn;

    @BindView(R.id.ivSignIn)
    ImageView mIvSignIn;

    @BindView(R.id.ivProfileImage)
    ImageView mIvProfileImage;

    @BindView(R.id.llSearchView)
    public LinearLayout mLlSearchView;

    @BindView(R.id.llMenuView)
    public RelativeLayout mRlMenuView;

    @BindView(R.id.etSearch)
    public EditText mEtSearch;

    @BindView(R.id.ivBtnSearch)
    public ImageButton mIvBtnSearch;

    @BindView(R.id.ivBtnShare)
    public ImageView mIvBtnShare;

    /**
     * True while the video list fills the content area. Every navigation path sets it, and
     * onBackPressed reads it to choose between returning to the video list and the default back
     * behaviour.
     */
    boolean isFromHome = true;


    /**
     * Side menu adapter
     */
    private SideMenuAdapter sideMenuAdapter;
    /**
     * Drawer items shared with sideMenuAdapter. setSideMenuItem clears and refills this list in
     * place, so positions passed to clickSideMenuItem index into it as last built: ten entries
     * when logged in, six when not.
     */
    private ArrayList<SideMenuItemModel> arrSideMenu;
    private static MainActivity instance;
    Unbinder unbinder;

    public static synchronized MainActivity getInstance() {
        if (instance == null) {
            instance = new MainActivity();
        }
        return instance;
    }

    /**
     * Every construction, including the one the framework performs, replaces the static instance,
     * so getInstance returns the most recently created activity.
     */
    public MainActivity() {
        instance = this;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before any bound view is used below, and the returned Unbinder is kept
        // so onDestroy can release the views.
        unbinder = ButterKnife.bind(this);

        Fabric.with(this, new Crashlytics());
        arrSideMenu = new ArrayList<>();

        mTvTitle.setText(getString(R.string.videos));

        // Resets the stored selected drawer position to the first item, matching the video screen
        // shown as home.
        Prefs.putInt("side_menu_selected_position", 0);

        // The toggle gets no toolbar, so here it acts only as a drawer listener; syncState further
        // down aligns it with the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, mDrawer, null, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();

            }

            // Each opening resets the top bar to its menu state (search cleared and hidden, back
            // swapped for menu, keyboard hidden) and rebuilds the item list, so a login or logout
            // since the last opening shows up in the drawer.
            public void onDrawerOpened(View drawerView) {

                super.onDrawerOpened(drawerView);

                mEtSearch.setText("");
                mLlSearchView.setVisibility(View.GONE);
                mIvBtnBack.setVisibility(View.GONE);
                mIvBtnMenu.setVisibility(View.VISIBLE);
                Utils.hideKeyboard(MainActivity.this);

                setSideMenuItem();

                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);

            }
        };

        mDrawer.addDrawerListener(toggle);
        // A transparent scrim leaves the content undimmed while the drawer is open.
        mDrawer.setScrimColor(ContextCompat.getColor(this, android.R.color.transparent));

        toggle.syncState();

        setSideMenuItem();


        // The starting screen follows the login check, while the title set above reads videos in
        // both cases.
        if (Utils.checkIsLogin()) {
            loadFragment(new VideoListFragment());
        } else {
            loadFragment(new LoginFragment());
        }

        // Set All Onlick
        setClick();
    }

    /**
     * Forwards taps to menuButtonClicked; setClick attaches it to the menu button.
     */
    public View.OnClickListener menuOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            menuButtonClicked(v);

        }
    };

    /**
     * Hides the soft keyboard before opening the drawer from the left edge. The view argument is
     * not read.
     */
    public void menuButtonClicked(View v) {
        // Open the side menu
        Utils.hideKeyboard(this);
        mDrawer.openDrawer(Gravity.LEFT);
    }


    /**
     * Set On click
     */
    private void setClick() {
        mIvBtnMenu.setOnClickListener(menuOnClickListener);
        mIvBtnBack.setOnClickListener(this);
        mLlSingIn.setOnClickListener(this);
        mLlRateUs.setOnClickListener(this);
        mLlProfileView.setOnClickListener(this);

    }

    /**
     * Set main menu sliding menu items
     */
    private void setSideMenuItem() {
        // Clearing first keeps repeated calls, one per drawer opening, from stacking duplicate
        // entries.
        arrSideMenu.clear();

        // Logged in: the header shows the stored user name and photo, and the sign-in row becomes
        // sign out.
        if (Utils.checkIsLogin()) {
            mLlProfileView.setVisibility(View.VISIBLE);
            mTvSingIn.setText(getString(R.string.sign_out));
            mIvSignIn.setImageResource(R.drawable.sign_out_icon);
            mTvName.setText(Prefs.getString("user_name", ""));

            // An empty stored path falls back to the placeholder drawable, while a non-empty one
            // is appended to ServerConnection.video_url. Both loads are cropped by CircleTransform
            // and sized to fit the view.
            if (!Prefs.getString("image_path", "").equals("")) {
                Picasso.with(this)
                        .load(ServerConnection.video_url + Prefs.getString("image_path", ""))
                        .fit()
                        .placeholder(R.drawable.user_placeholder)
                        .transform(new CircleTransform())
                        .into(mIvProfileImage);
            } else {
                Picasso.with(this)
                        .load(R.drawable.user_placeholder)
                        .placeholder(R.drawable.user_placeholder)
                        .fit()
                        .transform(new CircleTransform())
                        .into(mIvProfileImage);
            }
            // The order here fixes the positions clickSideMenuItem switches on, from video at 0
            // through sign out at 9.
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_video, getString(R.string.menu_video)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_post_video, getString(R.string.menu_post_video)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_myvideo, getString(R.string.menu_my_video)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_favorite, getString(R.string.menu_favorite)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_people, getString(R.string.menu_people)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_profile, getString(R.string.menu_profile)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_change_pass, getString(R.string.menu_setting)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_rate_us, getString(R.string.rate_us)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_more, getString(R.string.menu_more)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.sign_out_icon, getString(R.string.sign_out)));

        } else {
            // Logged out: autoplay is switched off in preferences, and the profile header is made
            // invisible rather than gone, so it still takes its space in the layout.
            Prefs.putBoolean("IS_VIDEO_AUTOPLAY",false);
            mLlProfileView.setVisibility(View.INVISIBLE);
            mTvSingIn.setText(getString(R.string.sign_in));
            mIvSignIn.setImageResource(R.drawable.sign_in_icon);

            // Six entries, positions 0 to 5. The same position means a different item than when
            // logged in; for example, 2 is people here but my videos in the logged-in list.
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_video, getString(R.string.menu_video)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_post_video, getString(R.string.menu_post_video)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_people, getString(R.string.menu_people)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_rate_us, getString(R.string.rate_us)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.menu_more, getString(R.string.menu_more)));
            arrSideMenu.add(new SideMenuItemModel(R.drawable.sign_in_icon, getString(R.string.sign_in)));

        }

        // A new adapter is built around the refreshed list on each call. A tap closes the drawer
        // and then dispatches the position.
        sideMenuAdapter = new SideMenuAdapter(MainActivity.this, arrSideMenu, new OnRecyclerViewItemClick() {
            @Override
            public void onViewClick(final int position) {
                mDrawer.closeDrawer(Gravity.START);
                clickSideMenuItem(position);
            }
        });

        mRvSideMenu.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRvSideMenu.setItemAnimator(new DefaultItemAnimator());
        mRvSideMenu.setAdapter(sideMenuAdapter);
    }

    /**
     * Click on main screen slide menu
     *
     * @param position clicked position
     */
    private void clickSideMenuItem(final int position) {
        // Search and share buttons are hidden on every tap, even when no screen change follows
        // because there is no connection.
        mIvBtnSearch.setVisibility(View.GONE);
        mIvBtnShare.setVisibility(View.GONE);
        // Without a connection the tap does nothing further, and the drawer has already been
        // closed by the adapter callback.
        if (Utils.isConnectingToInternet(this)) {

            if (Utils.checkIsLogin()) {
                // Positions follow the ten-entry logged-in list built in setSideMenuItem.
                switch (position) {
                    case 0:// Video
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.videos));
                        loadFragment(new VideoListFragment());
                        isFromHome = true;
                        break;
                    case 1:// post Video
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.menu_post_video));
                        loadFragment(new PostVideoFragment());
                        isFromHome = false;
                        break;
                    case 2:// my video
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.my_videos));
                        loadFragment(new MyVideoFragment());
                        isFromHome = false;
                        break;
                    case 3://favourites/
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.favourites));
                        loadFragment(new FavouriteFragment());
                        isFromHome = false;
                        break;
                    case 4://people
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.menu_people));
                        loadFragment(new PeopleListFragment());
                        isFromHome = false;
                        break;
                    // Profile hides the whole menu bar and keeps the previous title; onBackPressed
                    // makes the bar visible again.
                    case 5: //profile
                        mRlMenuView.setVisibility(View.GONE);
                        loadFragment(new ProfileFragment());
                        isFromHome = false;
                        break;
                    case 6: // Setting
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.menu_setting));
                        loadFragment(new SettingFragment());
                        isFromHome = false;
                        break;
                    case 7:// rate us
                        mTvTitle.setText(getString(R.string.rate_us));
                        mDrawer.closeDrawer(GravityCompat.START);
                        // Tries the store app's market URI first, and if no activity handles it,
                        // opens the same listing as a web page. The content area keeps its current
                        // fragment.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evmeTia")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evmeTia")));
                        }
                        isFromHome = false;
                        break;
                    case 8:// more
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.menu_more));
                        loadFragment(new MoreFragment());
                        isFromHome = false;
                        break;
                    case 9://logout
                        mDrawer.closeDrawer(GravityCompat.START);
                        // Logout runs only when the dialog reports key 1; any other key leaves the
                        // session and screen unchanged.
                        DialogAlert.show_dialog_yes_no(this, getString(R.string.logout_msg), new OnItemClick() {
                            @Override
                            public void onItemClicked(int key) {
                                if (key == 1) {
                                    logout();
                                }
                            }
                        });
                        isFromHome = false;
                        break;
                    default:
                        break;
                }
            } else {
                // Positions follow the six-entry logged-out list.
                switch (position) {
                    case 0://video
                        mTvTitle.setText(getString(R.string.videos));
                        loadFragment(new VideoListFragment());
                        isFromHome = true;
                        break;
                    // Position 1, listed as post video when logged out, opens the login screen.
                    case 1://sign in
                        mTvTitle.setText(getString(R.string.sign_in));
                        loadFragment(new LoginFragment());
                        isFromHome = false;
                        break;
                    case 2://people
                        mTvTitle.setText(getString(R.string.menu_people));
                        loadFragment(new PeopleListFragment());
                        isFromHome = false;
                        break;
                    case 3://rate us
                        mTvTitle.setText(getString(R.string.rate_us));
                        mDrawer.closeDrawer(Gravity.START);
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.evmeTia")));
                        } catch (ActivityNotFoundException anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.evmeTia")));
                        }
                        isFromHome = false;
                        break;
                    case 4:// more
                        mRlMenuView.setVisibility(View.VISIBLE);
                        mTvTitle.setText(getString(R.string.menu_more));
                        loadFragment(new MoreFragment());
                        isFromHome = false;
                        break;
                    // Position 5, the sign-in row, also opens the login screen, but titles it
                    // login rather than sign in as position 1 does.
                    case 5: // Login
                        mDrawer.closeDrawer(GravityCompat.START);
                        mTvTitle.setText(getString(R.string.login));
                        loadFragment(new LoginFragment());
                        isFromHome = false;
                        break;
                    default:
                        break;
                }
            }


        }

    }

    /**
     * Change Frgament with newFragment
     *
     * @param newFragment fragment that you replace
     */
    public void loadFragment(final Fragment newFragment) {
        // Each call replaces whatever fragment fills container_body and tags the new one with its
        // simple class name. Nothing is added to the back stack, so back never pops it and
        // onBackPressed handles returning home.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.container_body, newFragment, newFragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets this run even after the activity state has been saved,
        // where commit would throw. The cost is that this change can be lost if the activity is
        // restored.
        transaction.commitAllowingStateLoss();


    }

    /**
     * Attaches the bundle as the fragment's arguments before the replace. Unlike loadFragment it
     * uses a fixed tag and a plain commit, which throws IllegalStateException if called after the
     * state has been saved.
     */
    public void changeFragmentsWithBundel(android.support.v4.app.Fragment nextFragment, Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        nextFragment.setArguments(bundle);
        transaction.replace(R.id.container_body, nextFragment, "NewFragmentTag");
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Resets the top bar, erases every entry in the default shared preferences and forces the
     * light theme before relaunching. The relaunched onCreate then picks its first screen from
     * Utils.checkIsLogin().
     */
    public void logout() {
        mIvBtnSearch.setVisibility(View.GONE);
        mIvBtnShare.setVisibility(View.GONE);
        mTvTitle.setText(getString(R.string.sign_in));
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        editor.clear();
        // commit writes synchronously, so the cleared values are stored before the restart begins.
        editor.commit();

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        restartApp();
    }

    /**
     * Relaunches with the intent this activity was started with. The flags clear any activities
     * above it, and the zero transitions suppress animation on both the finish and the start.
     */
    private void restartApp() {
        Intent intent = getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);


        overridePendingTransition(0, 0);
        finish();

        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Any open drawer is closed first on every back press, before either branch runs.
        mDrawer.closeDrawers();

        // Away from the video list, back loads the video list and resets the bar and the stored
        // selection. For example, from Profile, whose case hid the menu bar, back shows the bar
        // and the videos title again. On the video list itself, back falls through to the default
        // behaviour.
        if (!isFromHome) {
            mRlMenuView.setVisibility(View.VISIBLE);
            mIvBtnBack.setVisibility(View.GONE);
            mIvBtnMenu.setVisibility(View.VISIBLE);
            mTvTitle.setText(getString(R.string.videos));
            loadFragment(new VideoListFragment());
            isFromHome = true;
            Prefs.putInt("side_menu_selected_position", 0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding after super.onDestroy sets every bound view field to null, so no callback may
        // touch them afterwards.
        unbinder.unbind();
    }
}
