/*
 * Builds the personal "mine" screen: a header row for the logged-in user followed by menu rows
 * read from a cached file. initData attaches the adapter to the shared menuItems list and fills
 * the header through loadUserInfo. It then reads and flattens the cached menus on an IO thread and
 * appends rows on the main thread, inserting the header at position 0 when the stream ends. The
 * click listeners index that same list to navigate, a scroll listener fades the status bar, and a
 * refresh event rebuilds the header in place. The rank level stored for the user picks the
 * screen's background and tint.
 */
package com.quanotor.user.mine;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.partner.common_lib.R;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.FileJsonUtils;
import com.quanotor.module_base.utils.ListUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.arouterlibrary.ArouterParams;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Menu;
import com.quanotor.partner.common_lib.MineRefreshEvent;
import com.quanotor.partner.event.ProfileEvent;
import com.quanotor.user.bean.MenuItem;
import com.quanotor.user.personal.PersonalDataFragment;
import com.quanotor.user.setting.SettingFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

@Route(path = "/MineFragment/MineFragment")
public class MineFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private MenuAdapter adapter;
    /**
     * Running sum of the vertical scroll deltas since the listener was added; scrolling back up
     * adds negative deltas and lowers it again.
     */
    private int scrollOffset;
    private ImageView ivBg;
    /**
     * The adapter is built on this same list instance, so every add or remove here followed by
     * notifyDataSetChanged is what changes the visible rows, and click positions index it
     * directly.
     */
    private List<MenuItem> menuItems = new ArrayList<>();
    /**
     * Header row object, created once and reused so that a refresh edits the row already in the
     * list instead of adding a second one.
     */
    private MenuItem userInfoItem;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void initView() {
        setTitleBarHidden(true);
        BarUtils.setStatusBarLightMode(getActivity(),true);
        recyclerView = (RecyclerView)findView(R.id.rv_mine_fragment);
        // The top padding comes from BarUtils.getStatusBarHeight() and is applied before any item is laid out.
        recyclerView.setPadding(0,BarUtils.getStatusBarHeight(),0,0);
        ivBg = (ImageView)findView(R.id.iv_bg);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Built on the list while it is still empty; rows appear only when the subscriber below
        // notifies the adapter.
        adapter = new MenuAdapter(menuItems);
        recyclerView.setAdapter(adapter);

        // Runs before the file read starts, so userInfoItem is non-null by the time onCompleted or
        // onError inserts it at position 0.
        loadUserInfo();
        //读取菜单
        Observable.just(AppSession.getInstance().getStorageDir().getAbsolutePath()+File.separator+"menus.temp")
                                        .map(new Func1<String, Object>() {
                                            @Override
                                            public Object call(String s) {
                                                // readList runs on the IO thread chosen by
                                                // subscribeOn further down; its result is passed on
                                                // untyped and checked for being a List in the next
                                                // step.
                                                return FileJsonUtils.readList(s);
                                            }
                                        })
                                        .flatMap(new Func1<Object, Observable<Menu>>() {
                                            @Override
                                            public Observable<Menu> call(Object o) {
                                                // A missing or non-list result becomes an empty
                                                // list, so the stream just completes and onCompleted
                                                // ends up showing only the header row.
                                                return Observable.from(o instanceof List? (List) o : new ArrayList<>());
                                            }
                                        })
                                        .flatMap(new Func1<Menu, Observable<Menu>>() {
                                            @Override
                                            public Observable<Menu> call(Menu menu) {
                                                // Only top-level menus whose code equals "M005"
                                                // contribute rows, by emitting their children; every
                                                // other top-level menu is dropped. getMenuCode is
                                                // dereferenced directly, so each cached top-level
                                                // menu must carry a non-null code.
                                                if (menu.getMenuCode().equals("M005")){
                                                    return Observable.from(menu.getList());
                                                }
                                                return Observable.from(new ArrayList<Menu>());
                                            }
                                        })
                                        .flatMap(new Func1<Menu, Observable<Menu>>() {
                                            @Override
                                            public Observable<Menu> call(Menu item) {
                                                List<Menu> list = item.getList();
                                                // Each child group with entries emits those entries
                                                // followed by one blank divider Menu appended to the
                                                // group's own list; a group with no entries emits
                                                // nothing. Example: groups of 2 and 1 entries emit
                                                // A1, A2, divider, B1, divider.
                                                if (list.size() != 0){
                                                    //分界线
                                                    list.add(new Menu());
                                                }
                                                return Observable.from(list);
                                            }
                                        })
                                        .map(new Func1<Menu, MenuItem>() {
                                            @Override
                                            public MenuItem call(Menu menu) {
                                                // Every Menu, dividers included, is wrapped
                                                // one-to-one in a MenuItem.
                                                MenuItem menuItem = new MenuItem(menu);
                                                return menuItem;
                                            }
                                        })
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Observer<MenuItem>() {
                                            @Override
                                            public void onCompleted() {
                                                // Continuing the example, the trailing divider goes,
                                                // leaving A1, A2, divider, B1; the header insert
                                                // then moves them to positions 1 to 4, for five rows
                                                // in all.
                                                if (!menuItems.isEmpty()){
                                                    //删掉最后一项
                                                    menuItems.remove(menuItems.size()-1);
                                                }
                                                //第一项插入个人信息
                                                menuItems.add(0, userInfoItem);
                                                // A single refresh for the whole batch, since onNext
                                                // only appends to the list without notifying the
                                                // adapter.
                                                adapter.notifyDataSetChanged();
                                            }

                                            // On error the header is still inserted over what onNext
                                            // already added, and the adapter is refreshed.
                                            @Override
                                            public void onError(Throwable e) {
                                                menuItems.add(0, userInfoItem);
                                                adapter.notifyDataSetChanged();
                                            }

                                            @Override
                                            public void onNext(MenuItem o) {
                                                addItem(o);
                                            }

                                            private void addItem(MenuItem o) {
                                                // Entries with an empty or null name, which is how
                                                // the blank dividers are told apart, become type 2;
                                                // the rest keep whatever type MenuItem(menu) gave
                                                // them.
                                                if (TextUtils.isEmpty(o.getMenu().getMenuName())){
                                                    o.setItemType(2);
                                                }
                                                menuItems.add(o);
                                            }
                                        });

    }


    /**
     * Fills the header row from the values UserUtils stores for the user and sets it to type 0.
     * Because the same object is reused, a second call, such as from the refresh event, changes
     * the row already at position 0. The rank background is updated first, from the same stored
     * rank level.
     */
    private void loadUserInfo() {
        if (userInfoItem == null){
            userInfoItem = new MenuItem();
        }
        updateRankBackground();
        userInfoItem.setItemType(0);
        userInfoItem.setUserName(UserUtils.getUserName(context));
        userInfoItem.setAvatarUrl(UserUtils.getAvatarUrl(context));
        // Example: a real name "X" and job number "42" give the title "X(42)".
        userInfoItem.setTitle(UserUtils.getRealName(context)+"("+ UserUtils.getJobNumber(context)+")");
        userInfoItem.setPhone(UserUtils.getPhone(context));
        userInfoItem.setRankLevel(UserUtils.getRankLevel(context));
    }

    /**
     * 根据星级判断背景
     */
    private void updateRankBackground() {
        // Chooses a background drawable and a tint colour by rank level "0" to "5"; the tint is
        // applied to bg_mine_city through DrawableCompat.wrap, and the result is shown as the
        // image over that background.
        String rankLevel = UserUtils.getRankLevel(context);
        // With no stored rank the view keeps whatever background and image it already had.
        if (TextUtils.isEmpty(rankLevel)) return;
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, R.drawable.bg_mine_city));
        // Default tint, used only by rank "2", which sets a background but no colour of its own.
        ColorStateList myColor = ContextCompat.getColorStateList(context, R.color.color_472C26);
        switch (rankLevel) {
            case "0":
                myColor = ContextCompat.getColorStateList(context, R.color.color_252525);
                ivBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rank_star_zone));
                break;
            case "1":
                myColor = ContextCompat.getColorStateList(context, R.color.color_232733);
                ivBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rank_star_one));
                break;
            case "2":
                ivBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rank_star_two));
                break;
            case "3":
                myColor = ContextCompat.getColorStateList(context, R.color.color_321C17);
                ivBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rank_star_three));
                break;
            case "4":
                myColor = ContextCompat.getColorStateList(context, R.color.color_1B1828);
                ivBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rank_star_four));
                break;
            case "5":
                myColor = ContextCompat.getColorStateList(context, R.color.black);
                ivBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rank_star_five));
                break;
            // Any other value, for example "6", is shown exactly like rank "0".
            default:
                myColor = ContextCompat.getColorStateList(context, R.color.color_252525);
                ivBg.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_rank_star_zone));
        }
        DrawableCompat.setTintList(drawable, myColor);
        ivBg.setImageDrawable(drawable);
    }


    @Override
    protected void initListener() {
        //条目点击
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, View view, int position) {
                // Position 0 is the header row, because the adapter shows menuItems itself.
                MenuItem menuItem = menuItems.get(position);
                // Only type 1 rows navigate; the header (type 0) and dividers (type 2) ignore row
                // clicks.
                if(menuItem.getItemType()== 1) {
                    ArouterParams jumpInfo = menuItem.getMenu().getJumpInfo();
                    //跳转参数中附加用户 id
                    if (TextUtils.equals("M005004002",menuItem.getMenu().getMenuCode())){
                        // The params list belongs to the cached menu's jump info, so the id is
                        // added to a copy and the original list is restored after the jump.
                        List<ArouterParams.Param> params = jumpInfo.getParams();
                        List<ArouterParams.Param> paramsWithId = new ArrayList<>(params);
                        paramsWithId.add(new ArouterParams.Param("id",UserUtils.getUserId(context)));
                        jumpInfo.setParams(paramsWithId);
                        Arouter.getInstance().arouterGo(context, jumpInfo,false);
                        jumpInfo.setParams(params);
                    }
                   else if (TextUtils.equals("M005004004",menuItem.getMenu().getMenuCode())){
                        Arouter.getInstance().arouterGo(context, jumpInfo,false);
                    }
                    else{
                        Arouter.getInstance().arouterGo(context, jumpInfo);
                    }
                }
            }
        });
        //子条目点击
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.iv_avatar_personal_data_item) {
                    // 图片浏览
                    List<String> imageUrls = new ArrayList<>();
                    imageUrls.add(UserUtils.getAvatarUrl(context));
                    String indexPath = ListUtils.getInstance().join(imageUrls, ',');
                    // An empty joined string ends the handler without opening the image viewer.
                    if (indexPath.length()==0)
                        return ;
                    // The viewer gets the URL string, a starting index of 0 and the save flag
                    // under these keys.
                    Bundle args = new BundleBuilder().put("EXTRA_IMAGE_URLS",indexPath)
                            .put("EXTRA_IMAGE_INDEX",0)
                            .put("EXTRA_IMAGE_CAN_SAVE",true)
                            .build();
                    startFragment(ImagePagerFragment.class, args);
                } else if(view.getId() == R.id.iv_card_bg_personal_data_item) {
                    // The profile card and settings taps log an event before leaving; the edit, QR
                    // code and star-level taps navigate without one.
                    eventTracker.onEvent(context, "me_click_PersonalProfile");
                    navigateTo(getActivity(),"/user/detail");
                } else if(view.getId() == R.id.iv_settings_personal_data_item) {
                    eventTracker.onEvent(context, "me_click_Setting");
                    startFragment(SettingFragment.class);
                } else if (view.getId() == R.id.iv_edit_personal_data_personal_data_item){
                    startFragment(PersonalDataFragment.class);
                } else if (view.getId() == R.id.iv_qr_code_personal_data_item){
                    navigateTo(context, "/easyFindEstate/businessCard");
                } else if (view.getId() == R.id.rl_broker_star){
                    navigateTo(context, "/user/starLevelDetail");
                }
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 联动标题栏
                scrollOffset = scrollOffset + dy;
                // Clamped to 0–255 before passing to BarUtils.setStatusBarAlpha. Example: deltas 100 then 200 give 300,
                // sent as 255.
                if (scrollOffset <= 0) {
                    BarUtils.setStatusBarAlpha(getActivity(),0);
                } else if (scrollOffset >= 255) {
                    BarUtils.setStatusBarAlpha(getActivity(),255);
                } else {
                    BarUtils.setStatusBarAlpha(getActivity(),scrollOffset);
                }
            }
        });
    }




    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // userInfoItem is edited in place, so a full notify is enough to redraw position 0 with
        // the new name, avatar, title, phone and rank.
        if (event instanceof MineRefreshEvent){
            loadUserInfo();
            adapter.notifyDataSetChanged();
        } else  if (event instanceof ProfileEvent){
            //无需处理
        }
    }
}
