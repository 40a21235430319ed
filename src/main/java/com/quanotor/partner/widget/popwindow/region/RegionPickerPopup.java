package com.quanotor.partner.widget.popwindow.region;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.RegionBean;
import com.quanotor.partner.common_lib.ResAreaCatalog;
import com.quanotor.partner.common_lib.ResUserArea;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup of the publish forms for picking a listing's region (province / city / district / town).
 * <p>
 * Two tabs: "我的区域", the areas the user works in (one tap picks one), and "全部区域", the area catalog walked down
 * level by level. The path row above the list shows the levels chosen so far; tapping it goes one level up. A region
 * is picked when a level without children is reached, or, when a select level / mode of 1 is set, with "确定" on
 * any level. The listener gets the region (codes, names and a display name joining the names) and the area project:
 * {@link #PROJECT_USER_AREA} when it came from the user's areas, {@link #PROJECT_CATALOG} from the catalog.
 */
public class RegionPickerPopup extends PopupWindow {

    /** No region chosen yet. */
    public static final int PROJECT_NONE = 0;
    /** The region is one of the user's own areas. */
    public static final int PROJECT_USER_AREA = 1;
    /** The region was picked from the whole area catalog. */
    public static final int PROJECT_CATALOG = 2;

    private static final int LEVELS = 4;
    private static final Gson GSON = new Gson();

    /**
     * Told the picked region and its area project. The publish forms implement one of the two names; the popup calls
     * onRegionSelected, which passes to onRegionSelect unless it is overridden.
     */
    public interface OnRegionSelectListener {
        default void onRegionSelect(RegionBean region, int areaProject) {
        }

        default void onRegionSelected(RegionBean region, int areaProject) {
            onRegionSelect(region, areaProject);
        }
    }

    private final Context context;
    private final TextView tabUser;
    private final TextView tabAll;
    private final TextView pathView;
    private final TextView confirmView;
    private final ListView listView;
    private final TextView emptyView;
    private final NameAdapter adapter = new NameAdapter();

    private final List<ResUserArea.ListBean> userAreas = new ArrayList<>();
    private List<ResAreaCatalog.ProvinceAreas> catalog = new ArrayList<>();
    /** The catalog entries chosen so far, one per level. */
    private final List<ResAreaCatalog.ProvinceAreas> path = new ArrayList<>();
    private int houseType;
    private int areaProject = PROJECT_NONE;
    private int selectLevel;
    private boolean showingUserAreas;
    private OnRegionSelectListener listener;

    public RegionPickerPopup(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_region_picker, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f));
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        tabUser = (TextView) root.findViewById(R.id.region_picker_tab_user);
        tabAll = (TextView) root.findViewById(R.id.region_picker_tab_all);
        pathView = (TextView) root.findViewById(R.id.region_picker_path);
        confirmView = (TextView) root.findViewById(R.id.region_picker_confirm);
        listView = (ListView) root.findViewById(R.id.region_picker_list);
        emptyView = (TextView) root.findViewById(R.id.region_picker_empty);
        listView.setAdapter(adapter);

        root.findViewById(R.id.region_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tabUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(true);
            }
        });
        tabAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTab(false);
            }
        });
        pathView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!path.isEmpty()) {
                    path.remove(path.size() - 1);
                    refresh();
                }
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!showingUserAreas && !path.isEmpty()) {
                    deliver(fromPath(), PROJECT_CATALOG);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItem(position);
            }
        });
        showTab(false);
    }

    public void setOnRegionSelectListener(OnRegionSelectListener listener) {
        this.listener = listener;
    }

    /** The user's own areas, for the listing kind houseType. Opens on that tab when there are any. */
    public void setUserAreas(List<ResUserArea.ListBean> areas, int houseType) {
        this.houseType = houseType;
        userAreas.clear();
        if (areas != null) {
            userAreas.addAll(areas);
        }
        tabUser.setVisibility(userAreas.isEmpty() ? View.GONE : View.VISIBLE);
        showTab(!userAreas.isEmpty() && areaProject != PROJECT_CATALOG);
    }

    public int getHouseType() {
        return houseType;
    }

    /** The project of the region chosen before: the popup opens on the tab it came from. */
    public void setAreaProject(int areaProject) {
        this.areaProject = areaProject;
        if (areaProject == PROJECT_CATALOG || areaProject == PROJECT_USER_AREA) {
            showTab(areaProject == PROJECT_USER_AREA && !userAreas.isEmpty());
        }
    }

    /** 1: any level of the catalog may be confirmed; 0 (default): only a level without children picks. */
    public void setSelectLevel(int selectLevel) {
        this.selectLevel = selectLevel;
        refresh();
    }

    /** Same as {@link #setSelectLevel(int)}. */
    public void setMode(int mode) {
        setSelectLevel(mode);
    }

    /** The area catalog, and the region chosen before (its path is opened again). The list is kept, not copied. */
    public void setAreas(List<ResAreaCatalog.ProvinceAreas> areas, RegionBean selected) {
        catalog = areas == null ? new ArrayList<ResAreaCatalog.ProvinceAreas>() : areas;
        path.clear();
        if (selected != null) {
            String[] codes = {selected.getProvinceCode(), selected.getCityCode(), selected.getAreaCode(),
                    selected.getTownCode()};
            List<ResAreaCatalog.ProvinceAreas> level = catalog;
            for (String code : codes) {
                ResAreaCatalog.ProvinceAreas found = find(level, code);
                if (found == null) {
                    break;
                }
                path.add(found);
                level = found.getChildren();
            }
            // reopen on the level of the chosen region, not below it
            if (!path.isEmpty() && (path.get(path.size() - 1).getChildren() == null
                    || path.get(path.size() - 1).getChildren().isEmpty())) {
                path.remove(path.size() - 1);
            }
        }
        refresh();
    }

    public void setAreaData(List<ResAreaCatalog.ProvinceAreas> areas, RegionBean selected) {
        setAreas(areas, selected);
    }

    public void setAreaCatalog(List<ResAreaCatalog.ProvinceAreas> areas, RegionBean selected) {
        setAreas(areas, selected);
    }

    private static ResAreaCatalog.ProvinceAreas find(List<ResAreaCatalog.ProvinceAreas> level, String code) {
        if (level == null || TextUtils.isEmpty(code)) {
            return null;
        }
        for (ResAreaCatalog.ProvinceAreas area : level) {
            if (code.equals(area.getCode())) {
                return area;
            }
        }
        return null;
    }

    private void showTab(boolean userTab) {
        showingUserAreas = userTab;
        int selected = ContextCompat.getColor(context, R.color.app_blue);
        int normal = ContextCompat.getColor(context, R.color.text_color_2);
        tabUser.setTextColor(userTab ? selected : normal);
        tabAll.setTextColor(userTab ? normal : selected);
        refresh();
    }

    private List<ResAreaCatalog.ProvinceAreas> currentLevel() {
        if (path.isEmpty()) {
            return catalog;
        }
        List<ResAreaCatalog.ProvinceAreas> children = path.get(path.size() - 1).getChildren();
        return children == null ? new ArrayList<ResAreaCatalog.ProvinceAreas>() : children;
    }

    private void refresh() {
        List<String> names = new ArrayList<>();
        if (showingUserAreas) {
            for (ResUserArea.ListBean area : userAreas) {
                names.add(joinNames(area.getProvinceName(), area.getCityName(), area.getAreaName(), area.getTownName()));
            }
            pathView.setVisibility(View.GONE);
            confirmView.setVisibility(View.INVISIBLE);
        } else {
            for (ResAreaCatalog.ProvinceAreas area : currentLevel()) {
                names.add(area.getName());
            }
            StringBuilder text = new StringBuilder();
            for (ResAreaCatalog.ProvinceAreas area : path) {
                text.append(area.getName()).append(" > ");
            }
            pathView.setText(path.isEmpty() ? context.getString(R.string.region_picker_all_levels)
                    : "< " + text.toString());
            pathView.setVisibility(View.VISIBLE);
            confirmView.setVisibility(selectLevel == 1 && !path.isEmpty() ? View.VISIBLE : View.INVISIBLE);
        }
        adapter.setNames(names);
        emptyView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        listView.setVisibility(names.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void onItem(int position) {
        if (showingUserAreas) {
            ResUserArea.ListBean area = userAreas.get(position);
            RegionBean bean = region(new String[]{code(area.getProvinceId()), code(area.getCityId()),
                    code(area.getAreaId()), code(area.getTownId())}, new String[]{area.getProvinceName(),
                    area.getCityName(), area.getAreaName(), area.getTownName()});
            deliver(bean, PROJECT_USER_AREA);
            return;
        }
        ResAreaCatalog.ProvinceAreas area = currentLevel().get(position);
        path.add(area);
        boolean leaf = area.getChildren() == null || area.getChildren().isEmpty() || path.size() >= LEVELS;
        if (leaf) {
            RegionBean bean = fromPath();
            path.remove(path.size() - 1);
            deliver(bean, PROJECT_CATALOG);
        } else {
            refresh();
        }
    }

    private RegionBean fromPath() {
        String[] codes = new String[LEVELS];
        String[] names = new String[LEVELS];
        for (int i = 0; i < path.size() && i < LEVELS; i++) {
            codes[i] = path.get(i).getCode();
            names[i] = path.get(i).getName();
        }
        return region(codes, names);
    }

    /** A region of up to four levels (province, city, district, town); the bean is read from JSON, its only way in. */
    private static RegionBean region(String[] codes, String[] names) {
        String[] keys = {"province", "city", "area", "town"};
        JsonObject json = new JsonObject();
        for (int i = 0; i < LEVELS; i++) {
            json.addProperty(keys[i] + "Code", codes[i]);
            json.addProperty(keys[i] + "Name", names[i]);
        }
        json.addProperty("regionName", joinNames(names));
        return GSON.fromJson(json, RegionBean.class);
    }

    private void deliver(RegionBean bean, int project) {
        areaProject = project;
        if (listener != null) {
            listener.onRegionSelected(bean, project);
        }
    }

    private static String code(long id) {
        return id > 0 ? String.valueOf(id) : "";
    }

    private static String joinNames(String... names) {
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            if (!TextUtils.isEmpty(name)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(name);
            }
        }
        return text.toString();
    }

    private final class NameAdapter extends BaseAdapter {
        private final List<String> names = new ArrayList<>();

        void setNames(List<String> list) {
            names.clear();
            names.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_region_picker, parent, false));
            view.setText(names.get(position));
            return view;
        }
    }
}
